/*
 * Singleton over one private SharedPreferences file that stores an install package name, a
 * location, four picture counts and a net ad type. The Context passed to the first getInstance
 * call is kept and used by getPrefs(), which opens the file once and caches it. Later getInstance
 * calls ignore their argument. Each setter writes with commit(), which is synchronous.
 */
package errors.cfdxvlhym.use.ads;

import android.content.Context;
import android.content.SharedPreferences;

// 用于存储与广告具体元素不相关的信息
final public class AdPrefs {
    // 保证单例
    private static AdPrefs instance = null;
    private static Context context = null;

    // 构造函数私有化
    private AdPrefs() {
    }
    /**
     *获取单例
     * @param context 上下文对象
     * @return 单例
     */
    public static AdPrefs getInstance(Context context) {
        if (instance == null) {
            AdPrefs.context = context;
            instance = new AdPrefs();
        }

        return instance;
    }

    // 安装包名
    public final void setInstallPackage(String value) {
        SharedPreferences sp = getPrefs();
        sp.edit().putString("installPackage", value).commit();
    }

    // 获取安装包名
    public final String getInstallPackage() {
        SharedPreferences sp = getPrefs();
        return sp.getString("installPackage", "");
    }

    public final void setLocation(int location) {
        SharedPreferences sp = getPrefs();
        sp.edit().putInt("location", location).commit();
    }


    public final int getLocation() {
        SharedPreferences sp = getPrefs();
        return sp.getInt("location", 0);
    }

    /**
     * Only the first four entries are written, each followed by a comma, so {1,2,3,4} is stored as
     * "1,2,3,4,"; the array must hold at least four values.
     */
    public final void setPicNums(int [] num) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            s.append(num[i]).append(",");
        }
        SharedPreferences sp = getPrefs();
        sp.edit().putString("picNums", s.toString()).commit();
    }

    public final int[] getPicNums() {
        SharedPreferences sp = getPrefs();
        String numStr = sp.getString("picNums", "");
        // split drops the trailing empty string, so "1,2,3,4," yields exactly four ints.
        String [] numArr = numStr.split(",");
        int [] s = new int[numArr.length];
        for (int i = 0; i < numArr.length; i++) {
            s[i] = Integer.parseInt(numArr[i]);
        }
        return s;
    }

    public final int getNetAdsType() {
        SharedPreferences sp = getPrefs();
        // No setter in this class writes this key, so it reads 14 unless another writer stores it.
        return sp.getInt("net_ads_type", 14);
    }

    private SharedPreferences pref = null;
    public final SharedPreferences getPrefs() {
        if (pref == null) {
            pref = context.getSharedPreferences("fullAd_sp", Context.MODE_PRIVATE);
        }
        return pref;
    }
}
