// Stand-in for the ShadowsocksR engine's SSRSub (com.github.shadowsocks.database): one subscription entry.
package com.github.shadowsocks.database;

public class SSRSub {
    public int id;
    public String url = "";
    public String url_group = "";
}
