/*
 * Reuses four untyped fields for two separate jobs, picked by the constructor. Built from four
 * ValueProviders, it acts as a ClientFactory whose get pulls an Executor, EventStore,
 * WorkScheduler and SynchronizationGuard from them and hands them to
 * WorkInitializer_Factory.newInstance. Built from an int, it holds a pool, a map from each node to
 * its dependency list, a list and a set, and visit orders nodes after their dependencies.
 */
package app.dependency;

import androidx.collection.ArrayMap;
import androidx.core.util.Pools;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;

import app.inject.ValueProvider;

import app.di.ClientFactory;

public final class GraphServiceProvider implements ClientFactory {
    public Object executorSource;
    public Object nodeGraph;
    public Object sourceSupplier;
    public Object schedulerSource;

    public GraphServiceProvider(ValueProvider contextSupplier, ValueProvider contextSupplier2, ValueProvider offerContext, ValueProvider contextSupplier3) {
        this.executorSource = contextSupplier;
        this.nodeGraph = contextSupplier2;
        this.sourceSupplier = offerContext;
        this.schedulerSource = contextSupplier3;
    }

    /**
     * Any value other than 1 builds the containers. visit() casts nodeGraph to ArrayMap, so it only
     * works after this branch.
     */
    public GraphServiceProvider(int i) {
        if (i != 1) {
            executorSource = new Pools.SimplePool(10);
            nodeGraph = new ArrayMap();
            sourceSupplier = new ArrayList();
            schedulerSource = new HashSet();
            return;
        }
        // Mode 1 holds empty strings instead of a dependency graph.
        executorSource = "";
        nodeGraph = "";
        schedulerSource = "";
        sourceSupplier = new ArrayList();
    }

    // Depth-first visit: adds obj to arrayList after its dependencies, throws on a cycle.
    public final void visit(Object obj, ArrayList arrayList, HashSet hashSet) {
        // Nodes already placed are skipped, so a shared dependency appears once.
        if (arrayList.contains(obj)) {
            return;
        }
        // hashSet holds only the nodes on the current recursion path, so meeting one again means a
        // cycle such as A to B to A.
        if (hashSet.contains(obj)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(obj);
        // A node with no entry in the map has no dependencies and is appended at once.
        ArrayList arrayList2 = (ArrayList) ((ArrayMap) nodeGraph).get(obj);
        if (arrayList2 != null) {
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                visit(arrayList2.get(i), arrayList, hashSet);
            }
        }
        // With A depending on B and C and B on C, visit(A) yields C, B, A.
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    @Override // app.di.ClientFactory
    public final Object get() {
        // Each call reads all four providers again before passing their values on.
        return WorkInitializer_Factory.newInstance((Executor) ((ValueProvider) this.executorSource).get(), (EventStore) ((ValueProvider) this.nodeGraph).get(), (WorkScheduler) ((ValueProvider) this.sourceSupplier).get(), (SynchronizationGuard) ((ValueProvider) this.schedulerSource).get());
    }
}
