/*
 * Maps Android layout resource ids to generated data-binding classes. A static table first turns
 * each handled layout id into a local number from 1 to 13. getDataBinder then switches on that
 * number, checks the root view's tag against the expected "layout/<name>_0" text, and builds the
 * matching binding. Layout ids missing from the table give null. collectDependencies adds the base
 * adapters mapper so its bindings are also consulted.
 */
package com.valnevex.marketplace;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityClearWebViewBinding;
import app.databinding.ActivityOktaLoginBinding;
import app.databinding.ActivityOktaMigrationWebViewBinding;
import app.databinding.DialogSimulcastNewTokenInstanceBinding;
import app.databinding.FragmentHomePurchasesBetaBinding;
import app.databinding.InboxFragmentBinding;
import app.databinding.InboxItemBinding;
import app.databinding.InboxWebBinding;
import app.databinding.LearnMoreBinding;
import app.databinding.ProcessingBinding;
import app.databinding.PurchasesBinding;
import app.databinding.WaitDialogBinding;
import app.databinding.WebProgressBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not handled by this mapper".
   */
  private static final int LAYOUT_ACTIVITYADESACLEARWEBVIEW = 1;

  private static final int LAYOUT_ACTIVITYOKTALOGIN = 2;

  private static final int LAYOUT_ACTIVITYOKTAMIGRATIONWEBVIEW = 3;

  private static final int LAYOUT_DIALOGSIMULCASTNEWTOKENINSTANCE = 4;

  private static final int LAYOUT_FRAGMENTHOMEPURCHASESBETA = 5;

  private static final int LAYOUT_FRAGMENTINBOX = 6;

  private static final int LAYOUT_FRAGMENTINBOXDETAIL = 7;

  private static final int LAYOUT_FRAGMENTMYPURCHASESPROCESSING = 8;

  private static final int LAYOUT_FRAGMENTWAITDIALOG = 9;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 10;

  private static final int LAYOUT_LAYOUTINBOXITEM = 11;

  private static final int LAYOUT_LAYOUTMYPURCHASESPROCESSINGITEM = 12;

  private static final int LAYOUT_LOGINMODALBOTTOMSHEETCONTENT = 13;

  /**
   * Sized for the 13 entries added in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // The binding class chosen for each layout is fixed by the switch in getDataBinder, not by
    // matching names; for example, fragment_web_view builds a WebProgressBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_valnevex_clear_web_view, LAYOUT_ACTIVITYADESACLEARWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_okta_login, LAYOUT_ACTIVITYOKTALOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_okta_migration_web_view, LAYOUT_ACTIVITYOKTAMIGRATIONWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_simulcast_new_token_instance, LAYOUT_DIALOGSIMULCASTNEWTOKENINSTANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_purchases_beta, LAYOUT_FRAGMENTHOMEPURCHASESBETA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inbox, LAYOUT_FRAGMENTINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inbox_detail, LAYOUT_FRAGMENTINBOXDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_purchases_processing, LAYOUT_FRAGMENTMYPURCHASESPROCESSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wait_dialog, LAYOUT_FRAGMENTWAITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_inbox_item, LAYOUT_LAYOUTINBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_my_purchases_processing_item, LAYOUT_LAYOUTMYPURCHASESPROCESSINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_modal_bottom_sheet_content, LAYOUT_LOGINMODALBOTTOMSHEETCONTENT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A list of exactly one dependency: the library's base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a layout id absent from the table, get returns 0, the block is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every handled layout needs a tagged root view; an untagged view throws before any case
      // runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout. For example, a view tagged
      // "layout/fragment_inbox_0" yields an InboxFragmentBinding, while any other tag throws
      // IllegalArgumentException naming the layout and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADESACLEARWEBVIEW: {
          if("layout/activity_valnevex_clear_web_view_0".equals(tag)) {
            return new ActivityClearWebViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_valnevex_clear_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOKTALOGIN: {
          if("layout/activity_okta_login_0".equals(tag)) {
            return new ActivityOktaLoginBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_okta_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOKTAMIGRATIONWEBVIEW: {
          if("layout/activity_okta_migration_web_view_0".equals(tag)) {
            return new ActivityOktaMigrationWebViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_okta_migration_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSIMULCASTNEWTOKENINSTANCE: {
          if("layout/dialog_simulcast_new_token_instance_0".equals(tag)) {
            return new DialogSimulcastNewTokenInstanceBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_simulcast_new_token_instance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEPURCHASESBETA: {
          if("layout/fragment_home_purchases_beta_0".equals(tag)) {
            return new FragmentHomePurchasesBetaBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_purchases_beta is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINBOX: {
          if("layout/fragment_inbox_0".equals(tag)) {
            return new InboxFragmentBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox is invalid. Received: " + tag);
        }
        // fragment_inbox_detail is bound through InboxWebBinding.
        case  LAYOUT_FRAGMENTINBOXDETAIL: {
          if("layout/fragment_inbox_detail_0".equals(tag)) {
            return new InboxWebBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPURCHASESPROCESSING: {
          if("layout/fragment_my_purchases_processing_0".equals(tag)) {
            return new PurchasesBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_purchases_processing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAITDIALOG: {
          if("layout/fragment_wait_dialog_0".equals(tag)) {
            return new WaitDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_wait_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if("layout/fragment_web_view_0".equals(tag)) {
            return new WebProgressBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINBOXITEM: {
          if("layout/layout_inbox_item_0".equals(tag)) {
            return new InboxItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_inbox_item is invalid. Received: " + tag);
        }
        // layout_my_purchases_processing_item is bound through ProcessingBinding, while
        // fragment_my_purchases_processing above uses PurchasesBinding.
        case  LAYOUT_LAYOUTMYPURCHASESPROCESSINGITEM: {
          if("layout/layout_my_purchases_processing_item_0".equals(tag)) {
            return new ProcessingBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_my_purchases_processing_item is invalid. Received: " + tag);
        }
        // login_modal_bottom_sheet_content is bound through LearnMoreBinding.
        case  LAYOUT_LOGINMODALBOTTOMSHEETCONTENT: {
          if("layout/login_modal_bottom_sheet_content_0".equals(tag)) {
            return new LearnMoreBinding(view);
          }
          throw new IllegalArgumentException("The tag for login_modal_bottom_sheet_content is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unhandled ids, since every case from 1 to 13 either returns a binding or
    // throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty array gives null. For a handled layout, only the first view's tag is checked, and
    // it throws when missing; in every other case this overload returns null without building a
    // binding.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
