/*
 * Plain record of one search entry: the name, a goods flag and a long times value, which the
 * three-argument constructor sets together.
 */
package com.cyvetor.spot.data;

/**
 * Describe:商品搜素历史
 */

public class SearchHistory {
    public String name;
    public boolean goods;
    public long times;

    public SearchHistory(){}

    public SearchHistory(String name,boolean goods,long times){
        this.name = name;
        this.goods = goods;
        this.times = times;
    }
}
