/*
 * Maps a store product id to a fixed record holding that id, a short token string and a price,
 * kept in three lazily built static tables: numbered items, side stories and bonus stories. Each
 * getter builds its table on the first call, then scans it in order and returns the first record
 * whose id equals the argument, or null when none matches. Records have no setters, so a record
 * handed out by a getter keeps the values it was built with.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

public class AdjustPurchaseEvent {

    /**
     * Key used by every lookup; compared with equals, so the match is exact and case-sensitive.
     */
    private String productId;
    private String adjustToken;
    /**
     * Stored as a double even where the table passes an int literal such as 480, which Java widens
     * to 480.0.
     */
    private double price;


    /**
     * Stays null until the first getPurchaseEvent call fills it, and is reused on every later
     * call.
     */
    static private List<AdjustPurchaseEvent> list;
    /**
     * Passing null never matches, because equals(null) is false for each stored id, so the result
     * is null.
     */
    static AdjustPurchaseEvent getPurchaseEvent(String productId){
        if(list == null){
            list = new ArrayList<AdjustPurchaseEvent>();

            // The ids run _001 to _008 with prices rising from 120 to 9800.
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_001", "mfbb9n", 120.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_002", "siq5f6", 600.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_003", "yhrbkm", 1080.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_004", "30mkeh", 2000.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_005", "mzadtx", 3000.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_006", "ylc1l1", 4800.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_007", "ygb9ch", 6800.));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_008", "nbpshk", 9800.));
         }

        // Linear scan in insertion order; if two entries shared an id, the earlier one would
        // always be returned.
        for(AdjustPurchaseEvent x : list){
            if(x.getProductId().equals(productId)){
                return x;
            }
        }
        // Reached for unknown ids, so callers must handle a null result.
        return null;
    }

    static private List<AdjustPurchaseEvent> sideStorylist;
    /**
     * Nothing in this class adds to sideStorylist, so after the empty list is created this lookup
     * returns null for any id.
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId){
        if(sideStorylist == null){
            sideStorylist = new ArrayList<AdjustPurchaseEvent>();
        }

        for(AdjustPurchaseEvent x : sideStorylist){
            if(x.getProductId().equals(productId)){
                return x;
            }
        }
        return null;
    }

    static private List<AdjustPurchaseEvent> bonusStorylist;
    /**
     * Same lazy build and first-match scan as getPurchaseEvent, over eighteen bonus-story entries.
     */
    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId){
        if(bonusStorylist == null){
            bonusStorylist = new ArrayList<AdjustPurchaseEvent>();

            // The album entries are priced 480 and the main entries 360; the id suffixes differ
            // only in their trailing numbers, so each lookup needs the full id.
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_1_1_20", "e5hpnh", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_1_3_14", "n4ucpe", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_1_5_15", "6gjfsa", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_2_1_15", "ccom98", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_2_3_2", "fmm2b3", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_2_5_13", "na91on", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_3_1_14", "tuqf5l", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_3_3_13", "ewswej", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_album_3_5_14", "fvr793", 480));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_1_1_20", "rnbsui", 360.));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_1_3_14", "u2q530", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_1_5_15", "havc70", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_2_1_15", "yzrzl6", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_2_3_2", "z3fzxz", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_2_5_13", "oq0dky", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_3_1_14", "8jxzlc", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_3_3_13", "8sjdzy", 360));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.reversetaleofgenjiforeign_bonusstory_main_3_5_14", "6tzz1i", 360));
        }

        for(AdjustPurchaseEvent x : bonusStorylist){
            if(x.getProductId().equals(productId)){
                return x;
            }
        }
        return null;
    }


    /**
     * Package-private, so only code in this package can add entries to the tables.
     */
    AdjustPurchaseEvent(String productId, String adjustToken, double price) {
        this.productId = productId;
        this.adjustToken = adjustToken;
        this.price = price;
    }

    public String getProductId() { return productId; }
    public String getAdjustToken() { return adjustToken; }
    public double getPrice() { return price; }
}
