/*
 * Endpoints that AbilityModel posts to for the local debug channel: login, register, order
 * creation, the pay page and order status. They are public static and not final.
 */
package com.norteria.jsdk.Model.ChannelImp;

/**
 * debug渠道地址
 */
public class DemoUrl {
    public static String LOGIN_URL ="https://h5.channel-host.example/oauth/authorize";
    public static String REGISTER_URL ="https://h5.channel-host.example/user/userRegV3";
    public static String ORDER_URL ="https://h5.channel-host.example/pay/order";//下单
    public static String PAY_URL = "https://h5.channel-host.example/pay/pay";//下单、支付
    public static String ORDER_STATUS = "https://h5.channel-host.example/pay/order/show";
}
