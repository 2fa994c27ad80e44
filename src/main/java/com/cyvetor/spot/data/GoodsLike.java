/*
 * Recommended goods; like2Goods copies id, name and thumb into a new MallGoods, with curMny as
 * price and orgMny as priceOld.
 */
package com.cyvetor.spot.data;

/**
 * Goods that the mall's home grid recommends.
 */
public class GoodsLike {
    public String id;
    public String name;
    public String thumb;
    public float curMny;
    public float orgMny;

    public MallGoods like2Goods() {
        MallGoods goods = new MallGoods();
        goods.id = id;
        goods.name = name;
        goods.thumb = thumb;
        goods.price = curMny;
        goods.priceOld = orgMny;
        return goods;
    }
}
