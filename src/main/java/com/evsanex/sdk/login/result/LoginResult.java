/*
 * Holds the user profile returned by a login as a plain mutable record. Every field is public, and
 * each getter or setter reads or writes its field directly, with no checks or conversion. Setters
 * and direct field writes are therefore interchangeable.
 */
package com.evsanex.sdk.login.result;

public class LoginResult {
    /**
     * 游戏用户id
     */
    public String gameUserId;

    /**
     * 用户年龄
     */
    public int age;

    /**
     * 登录方式
     */
    public int authType;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 唯一用户id
     */
    public String uniqueId;

    /**
     * 用户签名
     */
    public String sign;

    /**
     * 签名时间戳
     */
    public long signTimestamp;

    /**
     * union id
     */
    public String unionid;

    /**
     * 迁移用户id
     */
    public String migrationUserId;

    /**
     * 是否成年
     */
    public int isAdult;

    /**
     * 性别
     */
    public int sex;

    /**
     * Int fields such as age, authType, isAdult and sex read as 0 when never set, so 0 cannot be
     * told apart from an unset value. String fields read as null instead.
     */
    public int getAge() {
        return age;
    }

    public int getAuthType() {
        return authType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public String getMigrationUserId() {
        return migrationUserId;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    /**
     * signTimestamp is the only long field, so values beyond the int range come back intact.
     */
    public long getSignTimestamp() {
        return signTimestamp;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    /**
     * isAdult is an int rather than a boolean, and any number is stored as given. Mapping its
     * codes to adult or minor is left to the caller.
     */
    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setMigrationUserId(String migrationUserId) {
        this.migrationUserId = migrationUserId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignTimestamp(long signTimestamp) {
        this.signTimestamp = signTimestamp;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
