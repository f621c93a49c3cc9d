package com.uservoice.uservoicesdk;

import java.util.Map;

/**
 * Stand-in for Config of the UserVoice support SDK, which no package registry serves: only the
 * members that the project calls. It only keeps what it is given.
 */
public class Config {
    private final String site;
    private String key;
    private String secret;
    private Map customFields;
    private String userId;
    private String userName;
    private String userEmail;

    public Config(String site) {
        this.site = site;
    }

    public Config(String site, String key, String secret) {
        this.site = site;
        this.key = key;
        this.secret = secret;
    }

    public void setCustomFields(Map fields) {
        this.customFields = fields;
    }

    public void identifyUser(String id, String name, String email) {
        this.userId = id;
        this.userName = name;
        this.userEmail = email;
    }
}
