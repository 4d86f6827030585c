package app.util;

import collections.EmptyList;
import collections.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class IterablesKt extends SoundPlayer {
    // Copies the sequence into a list; sizes 0 and 1 get the shared empty list or a singleton.
    public static final List toList(ItemSequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            arrayList.add(next);
        }
        int size = arrayList.size();
        // Only results of two or more elements are fresh ArrayLists; a one-element result is an
        // immutable singleton, so callers cannot always modify it.
        return size != 0 ? size != 1 ? arrayList : Collections.singletonList(arrayList.get(0)) : EmptyList.INSTANCE;
    }
}
