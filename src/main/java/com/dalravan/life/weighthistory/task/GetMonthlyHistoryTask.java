/*
 * Loads the history records for a 37-day month grid that starts on the Sunday on or before the
 * 1st, plus the record getLast gives for the day before that Sunday. onBackground stores the
 * month's first day in mCalendar, and onSuccess reads that field for the cache key, so it depends
 * on onBackground having run. onSuccess links each record to the one before it in list order and
 * replaces that month's HistoryCache entry.
 */
package com.dalravan.life.weighthistory.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.dalravan.library.common.task.BaseTask;
import com.dalravan.life.weighthistory.cache.HistoryCache;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.repo.HistoryRepository;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetMonthlyHistoryTask extends BaseTask<List<History>> {

	public static final String PARAM_DATE = "date";

	Calendar mCalendar;

	public GetMonthlyHistoryTask(Fragment context) {
		super(context);
	}

	@Override
	protected List<History> onBackground(Bundle params) throws Exception {
		mCalendar = Calendar.getInstance();

		mCalendar.setTime((Date) params.getSerializable(PARAM_DATE));
		mCalendar.set(Calendar.DATE, 1);


		Calendar tmp = Calendar.getInstance();
		tmp.setTime(mCalendar.getTime());

		// DAY_OF_WEEK runs from 1 (Sunday) to 7; if the 1st is a Wednesday (4), this steps back
		// four days to the Saturday just before the grid's first Sunday.
		tmp.add(Calendar.DATE, -tmp.get(Calendar.DAY_OF_WEEK));
		int lastId = WeightUtils.generateHistoryId(tmp);

		tmp.add(Calendar.DATE, 1);
		int sId = WeightUtils.generateHistoryId(tmp);

		// Counting the start Sunday as day 1, this lands on day 37 of the grid.
		tmp.add(Calendar.DATE, 36);
		int eId = WeightUtils.generateHistoryId(tmp);

		List<History> result = new ArrayList<History>();
		HistoryRepository repo = null;
		try {
			repo = new HistoryRepository(mContext);
			History h = repo.getLast(lastId);

			if (h != null) {
				result.add(h);
			}

			result.addAll(repo.get(sId, eId));
		} finally {
			if (repo != null) {
				repo.release();
			}
		}

		return result;
	}

	@Override
	protected boolean onSuccess(List<History> result) {

		SparseArray<History> map = new SparseArray<History>();

		// 탄력을 표시하기위해 바로 전 데이터를 돌면서 매핑
		History prev = null;
		for (History h : result) {

			if (prev != null) {
				h.setPrevWeight(prev.getWeight());
			}

			map.put(h.getId(), h);

			prev = h;
		}

		int key = WeightUtils.generateHistoryCacheKey(mCalendar);
		HistoryCache.getInstance().remove(key);
		HistoryCache.getInstance().put(key, map);

		return super.onSuccess(result);
	}

	@Override
	protected boolean onFinish() {
		return super.onFinish();
	}
}
