/*
 * Pairs an integer id with a display name for one selectable search option, the element type that
 * SearchCriterionMap keeps in its lists. The two-argument constructor chains to the full one with
 * parent id 0 and timestamp 0, the same values the no-argument constructor sets. parentItemId and
 * lastModelUpdateMillis have no accessors and can be set only through the full constructor.
 * toString reports just the id and the name.
 */
package amg.sales;

import app.entity.BaseEntity;
import app.bid.ServiceUtils;

public final class SearchCriterion extends BaseEntity {
    private int criterId;
    private String criterName;
    private int parentItemId;
    private long lastModelUpdateMillis;

       public SearchCriterion()
       {
         parentItemId = 0;
         lastModelUpdateMillis = 0L;

       }

       public SearchCriterion(int criterId, String criterName)
        {
            this(criterId, 0, 0L, criterName);
        }

        public SearchCriterion(int criterId, int parentItemId, long lastModelUpdateMillis,String criterName)
        {
              this.criterId = criterId;
              this.criterName = criterName;
              this.parentItemId = parentItemId;
                this.lastModelUpdateMillis = lastModelUpdateMillis;
        }

        public final int getCriterId()
        {
            return criterId;
        }

       
        public final String getCriterName()
        {
            return criterName;
        }
        public final void setCriterId(int criterId)
        {
        this.criterId = criterId;
    }

        public final void setCriterName(String criterName)
        {
             this.criterName = criterName;
        }

        @Override
        public final String toString()
        {
            StringBuilder s1 = ServiceUtils.startBuilder("AMGSearchCriteria [criterId=").append(criterId).append(", CriterName=");
            s1.append(criterName);
            s1.append("]");
           return s1.toString();
        }

    
}
