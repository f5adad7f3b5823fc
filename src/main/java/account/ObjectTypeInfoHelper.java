/*
 * Tells Cloud DB which object type the account zone holds: the single UserInfo class, in a fresh
 * ObjectTypeInfo on every call.
 */
package account;

import com.huawei.agconnect.cloud.database.ObjectTypeInfo;
import com.raldator.login.UserInfo;

import java.util.Collections;

/**
 * The Cloud DB object types of the account zone: UserInfo, keyed by uid.
 */
public class ObjectTypeInfoHelper {
    public static ObjectTypeInfo getObjectTypeInfo() {
        ObjectTypeInfo objectTypeInfo = new ObjectTypeInfo();
        objectTypeInfo.setObjectTypes(Collections.singletonList(UserInfo.class));
        return objectTypeInfo;
    }
}
