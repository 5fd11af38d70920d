/*
 * Checks the static lookups of AdjustPurchaseEvent: a known regular or bonus-story product id
 * gives an event with its Adjust token and price. An unknown id, a null id, or an id handed to the
 * wrong lookup gives null.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AdjustPurchaseEventTest {
    /**
     * Ids here are this prefix plus a suffix, so 003 and bonusstory_main_2_3_2 name one regular
     * and one bonus-story product.
     */
    private static final String PREFIX = "jp.co.welrovan.otome.games.reversetaleofgenjiforeign_";

    @Test
    public void knownIdsGiveTheirTokenAndPrice() {
        AdjustPurchaseEvent regular = AdjustPurchaseEvent.getPurchaseEvent(PREFIX + "003");
        assertEquals("yhrbkm", regular.getAdjustToken());
        // A delta of 0 demands the exact double price.
        assertEquals(1080., regular.getPrice(), 0);

        AdjustPurchaseEvent bonus = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(PREFIX + "bonusstory_main_2_3_2");
        assertEquals("z3fzxz", bonus.getAdjustToken());
        assertEquals(360., bonus.getPrice(), 0);
    }

    @Test
    public void unknownOrNullIdsGiveNull() {
        assertNull(AdjustPurchaseEvent.getPurchaseEvent(PREFIX + "999"));
        assertNull(AdjustPurchaseEvent.getPurchaseEvent(null));
        // The test expects each lookup to answer only for its own kind of id: a regular id fails
        // the bonus-story lookup, and a bonus-story id fails the side-story lookup.
        assertNull(AdjustPurchaseEvent.getBonusStoryPurchaseEvent(PREFIX + "003"));
        assertNull(AdjustPurchaseEvent.getBonusStoryPurchaseEvent(null));
        assertNull(AdjustPurchaseEvent.getSideStoryPurchaseEvent(PREFIX + "bonusstory_main_2_3_2"));
    }
}
