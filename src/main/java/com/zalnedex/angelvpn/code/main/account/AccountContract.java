/*
 * Account actions shared by presenter and model: change password, bind email, set password.
 */
package com.zalnedex.angelvpn.code.main.account;

public interface AccountContract {
    void updatePassword(String oldPassword, String newPassword);

    void setEmail(String email);

    void setPassword(String password);
}
