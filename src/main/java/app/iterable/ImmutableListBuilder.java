/*
 * Copies every element of the source into an ArrayList, then picks the result by size. An empty
 * source gives the shared Collections.EMPTY_LIST, a single element gives a singletonList, and two
 * or more give the ArrayList itself.
 */
package app.iterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ImmutableListBuilder extends CallbackHolder {

    public static final List toImmutableList(SourceIterable listSource) {
        ArrayList arrayList = new ArrayList();
        Iterator it = listSource.iterator();
        List list = arrayList;
        while (it.hasNext()) {
            Object next = it.next();
            arrayList.add(next);
        }

        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                // For two or more elements the ArrayList itself is returned, so the caller
                // receives a mutable list.
                return list;
            }

            return Collections.singletonList(list.get(0));
        }

        return Collections.EMPTY_LIST;
    }

}
