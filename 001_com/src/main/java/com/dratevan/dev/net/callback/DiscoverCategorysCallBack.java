package com.dratevan.dev.net.callback;

import java.util.List;

/**
 * Body of the discover/shop category answers: the top categories, the goods of one page and the
 * sub categories of the requested category. Each list is null when the answer leaves it out.
 */
public class DiscoverCategorysCallBack {

    private List<GoodItem> categorys;
    private List<Good> goods;
    private List<SubCategory> subCategories;

    public List<GoodItem> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<GoodItem> categorys) {
        this.categorys = categorys;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    /** A category tab: its id is the category asked for, its name the title. */
    public static class GoodItem {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class SubCategory extends GoodItem {
    }

    /** One good; url is the page it opens. */
    public static class Good {
        private String image;
        private String desc;
        private String price;
        private String unit;
        private int salecount;
        private String url;

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public int getSalecount() {
            return salecount;
        }

        public String getUrl() {
            return url;
        }
    }
}
