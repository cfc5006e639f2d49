/*
 * Holds the SDK's app settings: package name and version, channel and sub-channel, platform id,
 * oceanAid, privacy link, union mode and app id, and a WeChat-login flag. Callers fill the nested
 * Builder, either through its chainable methods or by assigning its public fields, then call
 * build(), which copies every value into a new config through its setters. The built config stays
 * mutable, and getGameAppId derives an id from the package name.
 */
package com.evsanex.sdk;

/**
 * 配置文件
 *
 */
public final class XgConfig {
    public static class Builder {
        public String packageName;
        public String packageVersion;
        public String channel;
        public String sub_channel;
        public String platform_id;
        public String oceanAid;
        public String privacyLink;
        public String unionAppId;
        /**
         * Defaults when left unset: unionMode is 3 and needWxLogin is true. Every String field
         * stays null.
         */
        public int unionMode = 3;
        public boolean needWxLogin = true;

        /**
         * Each call returns a new XgConfig holding the builder's current values. Changing the
         * builder afterwards does not affect configs that were already built.
         */
        public XgConfig build(){
            XgConfig config = new XgConfig();
            config.setPackageName(packageName);
            config.setPackageVersion(packageVersion);
            config.setChannel(channel);
            config.setSub_channel(sub_channel);
            config.setPlatform_id(platform_id);
            config.setOceanAid(oceanAid);
            config.setPrivacyLink(privacyLink);
            config.setUnionMode(unionMode);
            config.setUnionAppId(unionAppId);
            config.setNeedWxLogin(needWxLogin);
            return config;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder needWxLogin(boolean needWxLogin) {
            this.needWxLogin = needWxLogin;
            return this;
        }

        public Builder oceanAid(String oceanAid) {
            this.oceanAid = oceanAid;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder packageVersion(String packageVersion) {
            this.packageVersion = packageVersion;
            return this;
        }

        public Builder platform_id(String platform_id) {
            this.platform_id = platform_id;
            return this;
        }

        public Builder privacyLink(String privacyLink) {
            this.privacyLink = privacyLink;
            return this;
        }

        public Builder sub_channel(String sub_channel) {
            // The text "null", in any letter case, is stored as "". A real null reference is kept
            // as null, because equalsIgnoreCase returns false for it. Assigning the public field
            // directly skips this step.
            this.sub_channel = "null".equalsIgnoreCase(sub_channel) ? "" : sub_channel;
            return this;
        }

        public Builder unionAppId(String unionAppId) {
            this.unionAppId = unionAppId;
            return this;
        }

        public Builder unionMode(int unionMode) {
            this.unionMode = unionMode;
            return this;
        }
    }
    /**
     * These fields are public, so code can change them after build() without going through the
     * setters.
     */
    public String packageName;
    public String packageVersion;
    public String channel;
    public String sub_channel;
    public String platform_id;
    public String oceanAid;
    public String privacyLink;
    public int unionMode;
    public String unionAppId;
    public boolean needWxLogin;

    public XgConfig() {

    }

    public String getChannel() {
        return channel;
    }

    public String getGameAppId(){
        // replaceAll takes a regex, so the dot is escaped to match a literal dot. Every dot
        // becomes an underscore, e.g. "com.example.game" gives "com_example_game". This throws
        // NullPointerException if packageName was never set.
        return packageName.replaceAll("\\.", "_");
    }

    public String getOceanAid() {
        return oceanAid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }

    public String getSub_channel() {
        return sub_channel;
    }

    public String getUnionAppId(){
        return unionAppId;
    }

    public int getUnionMode(){
        return unionMode;
    }

    public boolean isNeedWxLogin() {
        return needWxLogin;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNeedWxLogin(boolean needWxLogin) {
        this.needWxLogin = needWxLogin;
    }

    public void setOceanAid(String oceanAid) {
        this.oceanAid = oceanAid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setPrivacyLink(String privacyLink) {
        this.privacyLink = privacyLink;
    }

    /**
     * Unlike Builder.sub_channel, this setter does not turn the text "null" into "".
     */
    public void setSub_channel(String sub_channel) {
        this.sub_channel = sub_channel;
    }

    public void setUnionAppId(String unionAppId) {
        this.unionAppId = unionAppId;
    }

    public void setUnionMode(int unionMode) {
        this.unionMode = unionMode;
    }
}
