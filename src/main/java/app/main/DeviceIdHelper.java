/*
 * Requests the device OAID through MdidSdkHelper and reports the outcome through IdCallback.
 * fetchDeviceIds calls initSdk, which registers this object with the SDK, so the id arrives later
 * in OnSupport and is passed on as onSuccess, or as onError when no supplier is given.
 * fetchDeviceIds also maps init return codes to onError messages.
 */
package app.main;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 设备标识(OAID)获取
 */
public class DeviceIdHelper implements IIdentifierListener {

    /**
     * May be null; every callback site checks it first.
     */
    public IdCallback listener;

    public DeviceIdHelper(IdCallback callback) {
        this.listener = callback;
    }

    /**
     * @param isSupport 不支持厂商为false 支持为true
     * @param idSupplier
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // isSupport is not consulted; only a null supplier is treated as failure.
        if (idSupplier == null) {
            if (listener != null) {
                listener.onError("不支持");
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(idSupplier.getOAID());
        }
    }

    /**
     * @return SDK 初始化返回码
     */
    public final int initSdk(Context context) {

        // Passes this object as the SDK's listener, which is how OnSupport gets called.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void fetchDeviceIds(Context context) {
        Log.i("DemoHelper2", "getDeviceIds: ");
        int code;
        try {
            // An exception counts as code 0, which matches no branch; it is reported here.
            code = initSdk(context);
        } catch (Exception e) {
            code = 0;
            if (listener != null) {
                listener.onError(e.toString());
            }
        }
        // Codes not listed below, and 1008614, produce no callback from this method; any result
        // then has to come through OnSupport.
        if (code == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT) {
            if (listener != null) {
                listener.onError("不支持的设备");
            }

        } else if (code == 1008613) {
            if (listener != null) {
                listener.onError("加载配置文件出错");
            }

        } else if (code == 1008611) {
            if (listener != null) {
                listener.onError("不支持的设备厂商");
            }

        } else if (code == 1008614) {
        } else if (code == 1008615) {
            if (listener != null) {
                listener.onError("反射调用出错");
            }
        }
    }

    public interface IdCallback {

        /**
         *
         * @param id OAID
         */
        void onSuccess(@NonNull String id);

        /**
         *
         * @param error 错误原因
         */
        void onError(@NonNull String error);
    }

}
