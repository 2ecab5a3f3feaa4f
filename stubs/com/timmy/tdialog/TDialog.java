// Stand-in for TDialog (com.timmy.tdialog, not served): the app holds it only as a field type.
package com.timmy.tdialog;

public class TDialog {
}
