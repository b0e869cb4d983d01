/*
 * Builds an AdInfo for a package name, taking the advertising id from the app's stored value or,
 * when none is stored, querying AdvertisingIdClient with the subclass-supplied activity and saving
 * the id to the app prefs under a key suffixed with the app id.
 */
package app.routing

import android.app.Activity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Objects
import util.Strings
import prod.apptest.com.AppTestApp
import ads.AdInfo

abstract class AdvertisingIdProvider {

    fun buildAdInfo(packageName:String?):AdInfo{
        var info:AdInfo = AdInfo();
        // A null or empty package name is recorded as "NA".
        info.name = if(Strings.isNullOrEmpty(packageName)) "NA" else packageName;
        val app:AppTestApp = AppTestApp.instance!!;
        if(Strings.isNullOrEmpty(app.storedGaid)){
            try{
                val activity:Activity = Objects.requireNonNull<Activity>(getActivity());
                val adid:AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                var adId:String = "0";
                if(Strings.isNotNullOrEmpty(adid.getId())){
                    adId = adid.getId();
                }
                info.advertisingId = adId;
                app.prefs!!.edit().putString("gaid_" + AppTestApp.appId, adId).apply();
            }catch(e:Exception){

            }
        }else{
            info.advertisingId = app.getStoredGaid();
        }
return info;    
    }//buildAdInfo

    abstract fun getActivity(): Activity?
}
