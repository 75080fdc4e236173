/*
 * Shows the coaching products for one subject as a list that loads more items as the user scrolls.
 * Once the view is made, loadPromotions fetches sale promotions and then loads the first product
 * page, either for all subjects (courseId 0) or for one subject. showProducts then builds the
 * list's header, footer and adapter and installs a scroll listener. When the list comes to rest on
 * its last row, the listener calls a load-more method; the loading flag guards this call and
 * hasMore stops it. page holds the next server page to request and is moved forward by successful
 * fetches.
 */
package com.belvera.ui.fragment.newplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanSalePromotionDto;
import com.belvera.dto.ProductForNewPlanDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.PlanSalePromotionApis;
import com.belvera.http.api.ProductForNewPlanApis;
import com.belvera.module.ProductForNewPlan;
import com.belvera.ui.adapter.NewPlanCoachAdapter;
import com.belvera.ui.widget.NewPlanHeadView;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class NewPlanFragment
  extends Fragment
{
  /**
   * Set from the constructor argument and replaced with the host activity in onCreateView; used to
   * build the header and footer views.
   */
  private Context context;
  private int planType;
  private boolean showHeader;
  NewPlanCoachAdapter adapter;
  FrameLayout emptyView;
  TextView emptyText;
  LinearLayout footerView;
  int courseId;
  /**
   * True while a load-more request is in flight. The scroll listener sets it and every load-more
   * callback clears it, so at most one such request runs at a time.
   */
  boolean loading = false;
  /**
   * 1-based number of the next page to request.
   */
  int page = 1;
  /**
   * Cleared when the first page is missing or holds 5 or fewer items, or when a later page comes
   * back empty; once it is false, no load-more request starts.
   */
  boolean hasMore = true;
  /**
   * The rows the adapter shows; the first load replaces this list and load-more appends to it.
   */
  ArrayList<ProductForNewPlan> products;
  ListView listView;
  /**
   * First visible row, saved each time scrolling stops and restored in onResume.
   */
  int scrollPosition = 0;
  /**
   * Taken from the first promotion only and passed to the adapter together with hasPromotion.
   */
  double promotionPrice;
  String promotionIntro;
  boolean hasPromotion = false;
  private LinearLayout headView;

  public NewPlanFragment()
  {
  }

  /**
   * Mirrors each value into the arguments so an instance the system re-creates through the
   * no-argument constructor can restore them in onCreateView.
   */
  public NewPlanFragment(Context context, int courseId, int planType, boolean showHeader)
  {
    this.context = context;
    this.courseId = courseId;
    this.planType = planType;
    this.showHeader = showHeader;
    Bundle args = new Bundle();
    args.putInt("courseId", courseId);
    args.putInt("planType", planType);
    args.putBoolean("showHeader", showHeader);
    setArguments(args);
  }

@SuppressLint("InflateParams")
@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The no-argument constructor leaves context unset, so the host activity is taken here.
    this.context = getActivity();
    if (getArguments() != null)
    {
      this.courseId = getArguments().getInt("courseId");
      this.planType = getArguments().getInt("planType");
      this.showHeader = getArguments().getBoolean("showHeader");
    }
    // Inflated without a parent, which is what the lint suppression is for; the list content is
    // filled in later by the network callbacks.
    View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_new_plan, null);
    this.listView = ((ListView)view.findViewById(R.id.list));
    this.emptyView = ((FrameLayout)view.findViewById(R.id.emptyView));
    this.emptyText = ((TextView)view.findViewById(R.id.emptyText));
    // Products load only after the promotion request answers, so the adapter is built knowing
    // whether a promotion applies.
    loadPromotions();
    return view;
  }

  public void onResume()
  {
    super.onResume();
    // Null before the first onCreateView; setSelection restores the row saved by the scroll
    // listener.
    if (this.listView != null)
      this.listView.setSelection(this.scrollPosition);
  }

  private void loadPromotions()
  {
    PlanSalePromotionApis.fetchSalePromotions(new ApiBaseCallback()
    {
      public void onError(VolleyError error)
      {
        super.onError(error);
        // A failed promotion request does not block the list: products still load, without a
        // promotion.
        NewPlanFragment.this.hasPromotion = false;
        if (NewPlanFragment.this.courseId == 0)
          NewPlanFragment.this.loadProducts();
        else
          NewPlanFragment.this.loadProductsForCourse();
      }

      public void onSuccess(BaseDto dto)
      {
        super.onSuccess(dto);
        if (dto.isSucceeded())
        {
          PlanSalePromotionDto promotionDto = (PlanSalePromotionDto)dto;
          if (promotionDto.promotions.size() == 0)
          {
            NewPlanFragment.this.hasPromotion = false;
            if (NewPlanFragment.this.courseId == 0)
              NewPlanFragment.this.loadProducts();
            else
              NewPlanFragment.this.loadProductsForCourse();
          }
          else if (promotionDto.promotions.size() > 0)
          {
            NewPlanFragment.this.hasPromotion = true;
            // Only the first promotion is used, even if the server returns more.
            NewPlanFragment.this.promotionPrice = promotionDto.promotions.get(0).promotion_price;
            NewPlanFragment.this.promotionIntro = promotionDto.promotions.get(0).promotion_intro;
            if (NewPlanFragment.this.courseId == 0)
              NewPlanFragment.this.loadProducts();
            else
              NewPlanFragment.this.loadProductsForCourse();
          }
        }
      }
    });
  }

  final void loadProducts()
  {
    ProductForNewPlanApis.fetchProductsForNewPlan(this.planType + "", this.page, new ApiBaseCallback()
    {
      public void onError(VolleyError error)
      {
        super.onError(error);
        NewPlanFragment.this.emptyView.setVisibility(View.VISIBLE);
        NewPlanFragment.this.emptyText.setVisibility(View.VISIBLE);
      }

      public void onSuccess(BaseDto dto)
      {
        super.onSuccess(dto);
        if (dto.isSucceeded())
        {
          ProductForNewPlanDto productDto = (ProductForNewPlanDto)dto;
          // The first page replaces any earlier list rather than appending to it.
          NewPlanFragment.this.products = productDto.productList;
          if (NewPlanFragment.this.products == null)
          {
            NewPlanFragment.this.hasMore = false;
          }
          else
          {
            // Five or fewer items on the first page is taken as the whole list: with 5 items
            // hasMore turns false and the footer is left empty, while with 6 it stays true.
            if (NewPlanFragment.this.products.size() <= 5)
              NewPlanFragment.this.hasMore = false;
            // Advanced even when hasMore has just turned false; after page 1 succeeds page becomes
            // 2, the page the first load-more will request.
            NewPlanFragment.this.page = (1 + NewPlanFragment.this.page);
            // Clears the red_dot_show preference once products have loaded.
            SharedPreferencesUtil.putPreference(MyApplication.getAppContext(), "red_dot_show", false);
            NewPlanFragment.this.showProducts();
          }
        }
      }
    });
  }

  /**
   * Same flow as loadProducts, but asks only for products of courseId.
   */
  final void loadProductsForCourse()
  {
    ProductForNewPlanApis.fetchProductsBySubject(this.planType + "", this.page, this.courseId, new ApiBaseCallback()
    {
      public void onError(VolleyError error)
      {
        super.onError(error);
        NewPlanFragment.this.emptyView.setVisibility(View.VISIBLE);
        NewPlanFragment.this.emptyText.setVisibility(View.VISIBLE);
      }

      public void onSuccess(BaseDto dto)
      {
        super.onSuccess(dto);
        if (dto.isSucceeded())
        {
          ProductForNewPlanDto productDto = (ProductForNewPlanDto)dto;
          NewPlanFragment.this.products = productDto.productList;
          if (NewPlanFragment.this.products == null)
          {
            NewPlanFragment.this.hasMore = false;
          }
          else
          {
            if (NewPlanFragment.this.products.size() <= 5)
              NewPlanFragment.this.hasMore = false;
            NewPlanFragment.this.page = (1 + NewPlanFragment.this.page);
            SharedPreferencesUtil.putPreference(MyApplication.getAppContext(), "red_dot_show", false);
            NewPlanFragment.this.showProducts();
          }
        }
      }
    });
  }

  /**
   * Fetches the next page for all subjects; the scroll listener sets loading before calling it.
   */
  final void loadMoreProducts()
  {
    ProductForNewPlanApis.fetchProductsForNewPlan(this.planType + "", this.page, new ApiBaseCallback()
    {
      public void onError(VolleyError error)
      {
        super.onError(error);
        NewPlanFragment.this.emptyView.setVisibility(View.VISIBLE);
        NewPlanFragment.this.emptyText.setText("获取数据失败，请检查网络 ");
        // Reset on error so that the next time the list settles at the bottom, another attempt can
        // start.
        NewPlanFragment.this.loading = false;
      }

      public void onSuccess(BaseDto dto)
      {
        super.onSuccess(dto);
        if (dto.isSucceeded())
        {
          ProductForNewPlanDto productDto = (ProductForNewPlanDto)dto;
          if ((productDto != null) && (productDto.productList != null) && (productDto.productList.size() != 0))
          {
            NewPlanFragment.this.page = (1 + NewPlanFragment.this.page);
            // Appended to products, the list handed to the adapter in showProducts, and
            // notifyDataSetChanged asks the list to redraw with the new rows.
            NewPlanFragment.this.products.addAll(productDto.productList);
            NewPlanFragment.this.adapter.notifyDataSetChanged();
          }
          else
          {
            // An empty or missing page ends paging; the footer stays attached but is emptied, so
            // its loading row disappears.
            NewPlanFragment.this.hasMore = false;
            NewPlanFragment.this.footerView.removeAllViews();
          }
        }
        NewPlanFragment.this.loading = false;
      }
    });
  }

  /**
   * Course-specific twin of loadMoreProducts, requesting the next page for courseId.
   */
  final void loadMoreProductsForCourse()
  {
    ProductForNewPlanApis.fetchProductsBySubject(this.planType + "", this.page, this.courseId, new ApiBaseCallback()
    {
      public void onError(VolleyError error)
      {
        super.onError(error);
        NewPlanFragment.this.emptyView.setVisibility(View.VISIBLE);
        NewPlanFragment.this.emptyText.setText("获取数据失败，请检查网络 ");
        NewPlanFragment.this.loading = false;
      }

      public void onSuccess(BaseDto dto)
      {
        super.onSuccess(dto);
        if (dto.isSucceeded())
        {
          ProductForNewPlanDto productDto = (ProductForNewPlanDto)dto;
          if ((productDto != null) && (productDto.productList != null) && (productDto.productList.size() != 0))
          {
            NewPlanFragment.this.page = (1 + NewPlanFragment.this.page);
            NewPlanFragment.this.products.addAll(productDto.productList);
            NewPlanFragment.this.adapter.notifyDataSetChanged();
          }
          else
          {
            NewPlanFragment.this.hasMore = false;
            NewPlanFragment.this.footerView.removeAllViews();
          }
        }
        NewPlanFragment.this.loading = false;
      }
    });
  }

  /**
   * Runs after the first page arrives; it returns early with the empty message when there are no
   * products, and otherwise creates the header and footer only while their fields are still null.
   */
  final void showProducts()
  {
    if ((this.products == null) || (this.products.size() == 0))
    {
      this.emptyText.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.VISIBLE);
      this.emptyText.setText("当前科目暂时没有教练");
      return;
    }
    this.listView.setDivider(null);
    // setDivider(null) also resets the divider height to 0, so the height is set after it; 8 is in
    // pixels.
    this.listView.setDividerHeight(8);
    // Only pages built with showHeader get the NewPlanHeadView, and it is added once.
    if ((this.showHeader) && (this.headView == null))
    {
      this.headView = new NewPlanHeadView(this.context, this.planType);
      this.listView.addHeaderView(this.headView);
    }
    if (this.footerView == null)
    {
      // The footer is the inflated footer_layout itself; when there is nothing more to load it is
      // emptied at once, so no loading row shows.
      if (this.hasMore)
      {
        this.footerView = ((LinearLayout)LinearLayout.inflate(this.context, R.layout.footer_layout, null));
      }
      else
      {
        this.footerView = ((LinearLayout)LinearLayout.inflate(this.context, R.layout.footer_layout, null));
        this.footerView.removeAllViews();
      }
      this.listView.addFooterView(this.footerView);
    }
    else if (this.hasMore)
    {
      // On a later call the footer is refilled by nesting a fresh footer_layout inside it, or
      // emptied once paging is over.
      this.footerView.removeAllViews();
      this.footerView.addView((LinearLayout)LinearLayout.inflate(this.context, R.layout.footer_layout, null));
    }
    else
    {
      this.footerView.removeAllViews();
    }
    // A new adapter is built over the current products and the promotion values captured by
    // loadPromotions.
    this.adapter = new NewPlanCoachAdapter(getActivity(), this.products, this.hasPromotion, this.promotionPrice, this.promotionIntro);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        // State 0 is the idle state, so the saved position is where the list came to rest.
        // getCount includes header and footer rows: with 10 products, a header and a footer the
        // count is 12, and loading starts when position 11 is visible.
        if (scrollState == 0)
          NewPlanFragment.this.scrollPosition = NewPlanFragment.this.listView.getFirstVisiblePosition();
        // Load the next page once the list has come to rest on its last item
        if ((scrollState == 0) && (view.getLastVisiblePosition() == -1 + view.getCount()))
          if (!NewPlanFragment.this.loading)
          {
            if (NewPlanFragment.this.hasMore)
            {
              // Set before the request so that further idle events at the bottom are ignored until
              // a callback clears the flag.
              NewPlanFragment.this.loading = true;
              if (NewPlanFragment.this.courseId == 0)
                NewPlanFragment.this.loadMoreProducts();
              else
                NewPlanFragment.this.loadMoreProductsForCourse();
            }
            else
            {
              // Logs that everything has already been loaded, instead of requesting again.
              DebugTraceTool.debug(this, "已经加载完所有，不再调用加载更多的接口");
            }
          }
          else
            DebugTraceTool.debug(this, "正在进行加载任务，不创建新的加载任务");
      }

      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
      }
    });
  }
}
