// Stand-in for the ShadowsocksR engine's Profile (com.github.shadowsocks.database): one server profile.
package com.github.shadowsocks.database;

public class Profile {
    public int id;
    public String name = "";
    public String url_group = "";
    public String host = "";
    public int remotePort;
    public int localPort = 1080;
    public String password = "";
    public String method = "";
    public String protocol = "origin";
    public String obfs = "plain";
}
