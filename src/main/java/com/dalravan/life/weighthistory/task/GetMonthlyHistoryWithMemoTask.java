/*
 * Does the same month-grid history load as the monthly history task and also loads the memos for
 * the grid days, caching both under one month key. onBackground works out three ids: the day
 * before the grid, the grid's first Sunday, and the day 36 days later. It fetches histories and
 * then memos, releasing each repository in its own finally block. onSuccess chains previous
 * weights, builds SparseArrays keyed by id, and replaces the month's entries in HistoryCache and
 * MemoCache; it reads mCalendar, which only onBackground sets.
 */
package com.dalravan.life.weighthistory.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.dalravan.library.common.task.BaseTask;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.cache.MemoCache;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.repo.MemoRepository;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetMonthlyHistoryWithMemoTask extends BaseTask<GetMonthlyHistoryWithMemoTask.HistoryAndMemo> {

	public static final String PARAM_DATE = "date";

	Calendar mCalendar;

	/**
	 * The fields are package-private, so only classes in this package read them directly.
	 */
	public static class HistoryAndMemo {
		List<History> history;
		List<Memo> memo;
	}

	public GetMonthlyHistoryWithMemoTask(Fragment context) {
		super(context);
	}

	@Override
	protected HistoryAndMemo onBackground(Bundle params) throws Exception {
		mCalendar = Calendar.getInstance();

		mCalendar.setTime((Date) params.getSerializable(PARAM_DATE));
		mCalendar.set(Calendar.DATE, 1);


		Calendar tmp = Calendar.getInstance();
		tmp.setTime(mCalendar.getTime());

		// With DAY_OF_WEEK from 1 to 7, a 1st that falls on a Sunday steps back one day to the
		// previous Saturday, so after the next step the grid starts on the 1st itself.
		tmp.add(Calendar.DATE, -tmp.get(Calendar.DAY_OF_WEEK));
		int lastId = WeightUtils.generateHistoryId(tmp);

		tmp.add(Calendar.DATE, 1); // 날짜 최초가 전월이니까 다음날부터.
		int sId = WeightUtils.generateHistoryId(tmp);

		tmp.add(Calendar.DATE, 36);
		int eId = WeightUtils.generateHistoryId(tmp);

		List<History> history = new ArrayList<>();
		HistoryRepository repo = null;
		try {
			repo = new HistoryRepository(mContext);
			History h = repo.getLast(lastId);

			if (h != null) {
				history.add(h);
			}

			history.addAll(repo.get(sId, eId));
		} finally {
			if (repo != null) {
				repo.release();
			}
		}

		List<Memo> memo = new ArrayList<>();
		MemoRepository memoRepo = null;
		try {
			memoRepo = new MemoRepository(mContext);
			// Memos are read only for sId to eId; the record before the grid is fetched for
			// histories alone.
			memo = memoRepo.get(sId, eId);
		} finally {
			if (memoRepo != null) {
				memoRepo.release();
			}
		}

		HistoryAndMemo result = new HistoryAndMemo();
		result.history = history;
		result.memo = memo;
		return result;
	}

	@Override
	protected boolean onSuccess(HistoryAndMemo result) {
		SparseArray<History> map = new SparseArray<>();

		// 탄력을 표시하기위해 바로 전 데이터를 돌면서 매핑
		History prev = null;
		for (History h : result.history) {

			if (prev != null) {
				h.setPrevWeight(prev.getWeight());
			}

			map.put(h.getId(), h);

			prev = h;
		}

		SparseArray<Memo> memoMap = new SparseArray<>();
		for (Memo m : result.memo) {
			memoMap.put(m.getId(), m);
		}

		// 캐싱
		int key = WeightUtils.generateHistoryCacheKey(mCalendar);
		HistoryCache.getInstance().remove(key);
		HistoryCache.getInstance().put(key, map);

		MemoCache.getInstance().remove(key);
		MemoCache.getInstance().put(key, memoMap);

		return super.onSuccess(result);
	}
}
