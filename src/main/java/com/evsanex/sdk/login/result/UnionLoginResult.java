/*
 * Carries a union login result: open id, nick name, avatar link and age type, readable and
 * writable both as public fields and through plain getters and setters.
 */
package com.evsanex.sdk.login.result;

/**
 * 联运登录结果
 */
public class UnionLoginResult {
    public String open_id;
    public String nickName;
    public String avatarUrl;
    public int ageType;

    public String getOpen_id() {
        return open_id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }
}
