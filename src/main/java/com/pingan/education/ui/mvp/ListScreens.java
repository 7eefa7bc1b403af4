package com.pingan.education.ui.mvp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/** What the list screens (BaseListActivity, BaseListFragment) share: presenter, adapter, paging. */
public final class ListScreens {

    private ListScreens() {
    }

    /**
     * The type argument at index {@code argument} of {@code base} in the view's class hierarchy,
     * built with its constructor that takes the view.
     */
    @SuppressWarnings("unchecked")
    public static <P> P createPresenter(Object view, Class<?> base, int argument) {
        Class<?> c = view.getClass();
        while (c != null && c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        if (c == null) {
            throw new IllegalStateException(view.getClass() + " does not extend " + base);
        }
        Type type = c.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(c + " names no presenter type");
        }
        Type presenterType = ((ParameterizedType) type).getActualTypeArguments()[argument];
        Class<?> presenterClass = (Class<?>) (presenterType instanceof ParameterizedType
                ? ((ParameterizedType) presenterType).getRawType() : presenterType);
        for (Constructor<?> constructor : presenterClass.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(view)) {
                try {
                    constructor.setAccessible(true);
                    return (P) constructor.newInstance(view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + presenterClass, e);
                }
            }
        }
        throw new IllegalStateException(presenterClass + " has no constructor taking " + view.getClass());
    }

    /** An adapter inflating itemResId per row and binding it with convert. */
    public static <T> BaseQuickAdapter<T, BaseViewHolder> newAdapter(int itemResId, final BiConsumer<BaseViewHolder, T> convert) {
        return new BaseQuickAdapter<T, BaseViewHolder>(itemResId) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                convert.accept(helper, item);
            }
        };
    }

    /** Pull to refresh asks for page 1, load more for the page after the rows shown. */
    public static void wirePaging(RefreshLayout refreshLayout, final Supplier<? extends BaseListPresenter> presenter,
                                  final BaseQuickAdapter<?, ?> adapter, final BaseListView<?> view) {
        refreshLayout.setOnRefreshListener(layout -> presenter.get().getDataByPage(1, view.pageSize()));
        refreshLayout.setOnLoadMoreListener(layout ->
                presenter.get().getDataByPage(adapter.getData().size() / view.pageSize() + 1, view.pageSize()));
    }

    /** Shows page 1; load more stays on while a page comes full. Returns the rows shown. */
    public static <T> List<T> refresh(BaseQuickAdapter<T, ?> adapter, RefreshLayout refreshLayout, List<T> data, int pageSize) {
        List<T> rows = data == null ? new ArrayList<T>() : data;
        adapter.replaceData(rows);
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(rows.size() >= pageSize);
        return rows;
    }

    /** Adds a further page; load more stays on while a page comes full. */
    public static <T> void append(BaseQuickAdapter<T, ?> adapter, RefreshLayout refreshLayout, List<T> data, int pageSize) {
        List<T> rows = data == null ? new ArrayList<T>() : data;
        adapter.addData(rows);
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(rows.size() >= pageSize);
    }

    /** Ends a refresh or load more that failed. */
    public static void failed(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
