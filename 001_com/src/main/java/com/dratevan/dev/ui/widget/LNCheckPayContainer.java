/*
 * A selectable pay-option card, built in code, that setData fills from a PayProductInfo. It picks
 * a light or dark style and shows the name, the final price and, when there is a saving, the
 * original price and the amount saved. Amounts arrive in cents and formatPrice shows them in yuan.
 * setData also stores the product id, repair card count and formatted final price for the getters,
 * which return defaults until it has run. In suggest mode the card is never shown as chosen, and
 * the default option gets a suggest badge instead.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.PayProductInfo;

import java.text.DecimalFormat;

public class LNCheckPayContainer extends ConstraintLayout {
    private ImageView unChooseBg;
    private ImageView chooseBg;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView subTitle2Tv;
    private TextView suggestIconTv;
    private TextView amountTv;

    private Group discountGroup;
    private TextView discountInfoTv;
    private TextView discountAmountTv;

    private boolean choose;
    private boolean suggestMode;

    private int repairCard;
    private int productId;
    private String price;

    public LNCheckPayContainer(Context context) {
        this(context, false);
    }

    public LNCheckPayContainer(Context context, boolean suggestMode) {
        super(context);
        this.suggestMode = suggestMode;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_check_pay_container, this, true);
        unChooseBg = view.findViewById(R.id.ln_check_pay_un_choose_bg);
        chooseBg = view.findViewById(R.id.ln_check_pay_choose_bg);
        titleTv = view.findViewById(R.id.ln_check_pay_title);
        subTitleTv = view.findViewById(R.id.ln_check_pay_subTitle);
        subTitle2Tv = view.findViewById(R.id.ln_check_pay_subTitle2);
        suggestIconTv = view.findViewById(R.id.ln_check_suggest_icon);
        amountTv = view.findViewById(R.id.ln_check_pay_amount);
        discountGroup = view.findViewById(R.id.ln_check_pay_discount_group);
        discountInfoTv = view.findViewById(R.id.ln_check_pay_discount_info);
        discountAmountTv = view.findViewById(R.id.ln_check_pay_discount_amount);
    }

    /**
     * Created the first time it is needed, and only for amounts that are not whole yuan.
     */
    private DecimalFormat decimalFormat;

    public void setData(PayProductInfo productInfo) {
        int id = productInfo.getId();
        int price = productInfo.getPrice();
        int priceDiscount = productInfo.getDiscountPrice();
        String name = productInfo.getName();
        boolean recheckBg = false;
        PayProductInfo.Content content = productInfo.getContent();
        boolean defaultOption = false;
        // A missing content block leaves the light style, no default choice and a repair card
        // count of 0.
        int repairCard = 0;
        if (content != null) {
            recheckBg = "dark".equals(content.getBackgroundStyle());
            defaultOption = content.isDefaultOption();
            repairCard = content.getRepairCard();
        }
        if (recheckBg) {
            unChooseBg.setImageResource(R.drawable.ln_pay_recheck_bg);
            chooseBg.setImageResource(R.drawable.ln_pay_recheck_choose_bg);
            titleTv.setTextColor(Color.parseColor("#FFA27227"));
            subTitleTv.setTextColor(Color.parseColor("#FFA27227"));
        } else {
            unChooseBg.setImageResource(R.drawable.ln_pay_ticket_bg);
            chooseBg.setImageResource(R.drawable.ln_pay_ticket_choose_bg);
            titleTv.setTextColor(Color.parseColor("#FF333333"));
            subTitleTv.setTextColor(Color.parseColor("#FF333333"));
        }
        // setChoose is applied only outside suggest mode. In suggest mode the chosen background
        // stays hidden whatever the default flag says.
        if (!suggestMode) {
            setChoose(defaultOption);
        } else {
            chooseBg.setVisibility(GONE);
            unChooseBg.setVisibility(VISIBLE);
            suggestIconTv.setVisibility(defaultOption ? VISIBLE : GONE);
        }
        titleTv.setText(name);
        boolean sale = productInfo.isOnSale();
        int discount = productInfo.getOnSalePrice();
        if (sale) {
            discountGroup.setVisibility(VISIBLE);
            discountInfoTv.setText(String.format("%s 折", productInfo.getOnSaleDiscount()));
            // This runs before priceDiscount is overwritten, so it shows the price minus
            // getDiscountPrice, not the sale price.
            discountAmountTv.setText(formatPrice(price - priceDiscount));
            // From this point priceDiscount is the saving against the sale price. For example, a
            // price of 3000 with a sale price of 1500 gives 1500, so the card shows 15 as the
            // price and 15 as the saving.
            priceDiscount = price - discount;
        }
        // When the saving is not positive, both subtitles and the discount group are hidden, even
        // for a product marked on sale.
        if (priceDiscount > 0) {
            subTitleTv.setText(String.format("原价%s元，", formatPrice(price)));
            subTitle2Tv.setText(String.format("省%s元", formatPrice(priceDiscount)));
        } else {
            subTitleTv.setVisibility(GONE);
            subTitle2Tv.setVisibility(GONE);
            discountGroup.setVisibility(GONE);
        }
        // Without a sale, a price of 3000 and a discount price of 1000 give a final price of 2000
        // cents, shown as "20".
        this.price = formatPrice(price - priceDiscount);
        this.productId = id;
        this.repairCard = repairCard;
        amountTv.setText(this.price);
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        unChooseBg.setVisibility(choose ? GONE : VISIBLE);
        chooseBg.setVisibility(choose ? VISIBLE : GONE);
    }

    public int getRepairCard() {
        return repairCard;
    }

    public int getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * Whole-yuan amounts print as an integer (2000 → "20"), and other amounts use two decimals
     * (1990 → "19.90").
     */
    private String formatPrice(int priceCent) {
        if (priceCent % 100 == 0) {
            return String.format("%s", priceCent / 100);
        } else {
            if (decimalFormat == null) {
                decimalFormat = new DecimalFormat("0.00");
            }
            return decimalFormat.format(priceCent / 100f);
        }
    }
}
