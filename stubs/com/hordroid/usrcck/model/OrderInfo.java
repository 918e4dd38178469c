// Stand-in for the Bigun channel SDK (sign-in and billing), which can't be had here: an order to recharge.
package com.hordroid.usrcck.model;

import java.util.Map;
import java.util.TreeMap;

public class OrderInfo {
    private final Map<String, Object> fields = new TreeMap<>();

    public void setCpOrderID(String cpOrderID) { fields.put("cpOrderID", cpOrderID); }
    public void setAmount(float amount) { fields.put("amount", amount); }
    public void setCount(int count) { fields.put("count", count); }
    public void setGoodsID(String goodsID) { fields.put("goodsID", goodsID); }
    public void setGoodsName(String goodsName) { fields.put("goodsName", goodsName); }
    public void setGoodsDesc(String goodsDesc) { fields.put("goodsDesc", goodsDesc); }
    public void setExtrasParams(String extrasParams) { fields.put("extrasParams", extrasParams); }

    @Override
    public String toString() { return "OrderInfo" + fields; }
}
