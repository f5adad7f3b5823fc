/*
 * Cloud database record for one user, keyed by uid, with a VIP deadline string, a creation date
 * and a comma-joined list of good codes. The constructor passes its own class to
 * CloudDBZoneObject, and setGoodCodes appends to the list rather than replacing it.
 */
package com.raldator.login;

import com.huawei.agconnect.cloud.database.CloudDBZoneObject;
import com.huawei.agconnect.cloud.database.Text;
import com.huawei.agconnect.cloud.database.annotations.DefaultValue;
import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;

import java.util.Date;

@PrimaryKeys({"uid"})
public final class UserInfo extends CloudDBZoneObject {
    /** UID，主键 */
    public String uid;
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getUid() {
        return uid;
    }

    // The annotation and the initializer both give an empty string, so a new object and the stored
    // default agree.
    @DefaultValue(stringValue = "")
    public String vipDeadline = "";
    public String getVipDeadline() {
        return vipDeadline;
    }
    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    /** 创建时间 */
    public Date createDate;
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }

    public Text goodCodes;
    public Text getGoodCodes() {
        return goodCodes;
    }

    // Appends to the existing list: if goodCodes holds "a", setGoodCodes("b") gives "a,b". A null
    // or empty value is replaced by the code alone, so no leading comma appears.
    public void setGoodCodes(String code) {
        if (goodCodes != null && !goodCodes.get().isEmpty()) {
            this.goodCodes = new Text(this.goodCodes.get() + "," + code);
        } else {
            this.goodCodes = new Text(code);
        }
    }

    public UserInfo() {
        super(UserInfo.class);
    }
}
