package app.memory.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IndexCyclerTest {

    @Test
    public void nextReturnsTheValuesInOrderAndStartsAgainAfterTheLast() {
        IndexCycler cycler = new IndexCycler(new int[]{3, 5, 7});

        assertEquals(3, cycler.next());
        assertEquals(5, cycler.next());
        assertFalse(cycler.wrapped);
        assertEquals(7, cycler.next());
        assertTrue(cycler.wrapped);
        assertEquals(3, cycler.next());
    }
}
