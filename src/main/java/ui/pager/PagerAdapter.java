/*
 * Base for adapters that supply pages to a pager. Subclasses give the page count and the
 * view-to-object match, and must override instantiateItem and destroyItem, which otherwise throw
 * UnsupportedOperationException. Changes go to one directly set observer and to any observers
 * registered on the observable.
 */
package ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup container) {
    }

    public void startUpdate() {
    }

    public void onAttach() {
    }

    public void release() {
    }

    public void setPrimaryItem(Object object) {
    }

    public int getItemPosition(Object object) {
        return -1;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public final void notifyDataSetChanged() {
        // The single observer is read and called while this object's lock is held, and the
        // observable's observers are notified afterwards, outside the lock.
        synchronized(this) {
            DataSetObserver o = this.observer;
            if (o != null) {
                o.onChanged();
            }
        }
        this.observable.notifyChanged();
    }
}
