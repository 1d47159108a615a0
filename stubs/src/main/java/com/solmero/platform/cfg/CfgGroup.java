package com.solmero.platform.cfg;

/**
 * Stand-in for the configuration-centre client, which cannot be had here. A value is read from
 * the Java system property named "root node name/key", e.g.
 * -D/com/solmero/cfg/1.0.0/common/redis/ip_port=127.0.0.1:6379; a key that is not set gives null.
 * There is no connection to keep alive, so that setting is ignored.
 */
public class CfgGroup {

    private String cfgRootNodeName;

    public void setCfgRootNodeName(String cfgRootNodeName) {
        this.cfgRootNodeName = cfgRootNodeName;
    }

    public void setNeedKeepAlive(boolean needKeepAlive) {
    }

    public String get(String key) {
        return System.getProperty(cfgRootNodeName + "/" + key);
    }
}
