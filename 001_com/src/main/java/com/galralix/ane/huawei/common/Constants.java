/*
 * Holds shared integer codes and event-name strings for the extension. These are the product type
 * values, the buyType values that the buy functions put into the HMSActivity intent, request
 * codes, and the names of status events sent back through
 * HuaweiExtension.dispatchStatusEventAsync.
 */
package com.galralix.ane.huawei.common;

public class Constants {
    /**
     * 消耗品
     */
    public static final int PRODUCT_TYPE_CONSUMABLE = 0;
    /**
     * 非消耗品
     */
    public static final int PRODUCT_TYPE_NON_CONSUMABLE = 1;
    /**
     * 自动续期订阅
     */
    public static final int PRODUCT_TYPE_RENEWABLE_SUBSCRIPTION = 2;
    /**
     * 非自动续期订阅
     */
    public static final int PRODUCT_TYPE_RENEWABLE_NON_SUBSCRIPTION = 3;

    /**
     * BuyIntentFunction sets this as the buyType intent extra, and BuyWithPriceFunction sets
     * BUY_WITH_PRICE, so the two values must differ to keep the two flows apart.
     */
    public static final int BUY_INTENT = 0;
    public static final int BUY_WITH_PRICE = 1;
    /**
     * 请求购买的requestCode
     * */
    public static final int REQ_CODE_BUYWITHPRICE = 4001;
    /**
     * 购买的requestCode
     * */
    public static final int REQ_CODE_BUY = 4002;
    /**
     * 继续支付的requestCode
     * */
    public static final int REQ_CODE_CONTINUE = 4005;
    /**
     * 登录的requestCode
     * */
    public static final int REQ_CODE_LOGIN = 2001;
    /**
     * AS接收事件
     */
    public static final String onIsBillingSupportedReceive = "onIsBillingSupportedReceive";
    public static final String onBuyWithPriceReceive = "onBuyWithPriceReceive";
    public static final String onBuyIntentReceive = "onBuyIntentReceive";
    public static final String onGetPurchasesReceive= "onGetPurchasesReceive";
    public static final String onGetPurchasesHistoryReceive= "onGetPurchasesHistoryReceive";
    public static final String onGetSkuDetailReceive= "onGetSkuDetailReceive";
    public static final String onCheckAppUpdateReceive= "onCheckAppUpdateReceive";
    /**
     * AS接收事件
     */
    public static final String onIsBillingSupportedFailed= "onIsBillingSupportedFailed";
    /**
     * Each Failed name pairs with the Receive name of the same operation. The functions send the
     * Failed event with a code or msg field in its payload.
     */
    public static final String onBuyWithPriceFailed = "onBuyWithPriceFailed";
    public static final String onBuyIntentFailed= "onBuyIntentFailed";
    public static final String onGetPurchasesFailed= "onGetPurchasesFailed";
    public static final String onGetPurchasesHistoryFailed= "onGetPurchasesHistoryFailed";
    public static final String onGetSkuDetailFailed= "onGetSkuDetailFailed";
    public static final String onCheckAppUpdateFailed= "onCheckAppUpdateFailed";
}
