/*
 * Holds market items and hands them out sorted by MarketItem's own ordering. One getter returns
 * all markets; the other leaves out those whose locale equals the global locale from
 * ConstantsProvider.
 */
package cz.mitalor.oriflamebackend.model.markets;

import cz.mitalor.oriflamebackend.model.MarketItem;
import cz.mitalor.oriflamebackend.util.constants.ConstantsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllMarkets {

    private List<MarketItem> markets = new ArrayList<>();

    public AllMarkets() {
    }

    public void addMarket(MarketItem market) {
        markets.add(market);
    }

    public List<MarketItem> getMarkets() {
        // Sorts the stored list in place, so the new order persists and callers get the live
        // internal list.
        Collections.sort(markets);
        return markets;
    }

    public List<MarketItem> getMarketsWithoutGlobal() {
        // Builds a fresh list, so filtering and sorting here leave the stored list untouched.
        List<MarketItem> allMarkets = new ArrayList<>();
        for (MarketItem market : markets) {
            if (!market.getLocale().equals(ConstantsProvider.INSTANCE.getInstance().getGlobalLocale())) {
                allMarkets.add(market);
            }
        }
        Collections.sort(allMarkets);
        return allMarkets;
    }
}
