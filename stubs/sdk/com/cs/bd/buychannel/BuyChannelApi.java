// Plain stand-in for the buy-channel attribution SDK: with no attribution server every install is organic; the user type tells store from side-loaded installs.
package com.cs.bd.buychannel;

import android.content.Context;

import com.cs.bd.buychannel.buyChannel.bean.BuyChannelBean;

public class BuyChannelApi {

    public static BuyChannelBean getBuyChannelBean(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return new BuyChannelBean("organic",
                installer == null ? BuyChannelBean.USER_TYPE_SIDELOADED : BuyChannelBean.USER_TYPE_STORE);
    }
}
