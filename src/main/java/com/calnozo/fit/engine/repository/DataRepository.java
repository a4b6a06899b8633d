/*
 * Central access point for course, training camp, action, reminder, workout record and remote
 * configuration data, backed by the app database and the HTTP service. The main list is fetched
 * from the network, written to the database in one transaction, and the database copy serves as
 * the fallback when the request fails. Camps and courses are compared with their stored rows by
 * hash string, and only new or changed items are rewritten. Courses are keyed by a parent path: an
 * empty string for main-list courses and "campId/dayId" for courses inside a camp day, while
 * actions hang under that path plus "/courseId". A/B test and base configuration responses are
 * stored as JSON under fixed record ids and read back through LiveData.
 */
package com.calnozo.fit.engine.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.provider.Settings;
import android.text.TextUtils;

import com.base.microservicesbase.c;
import com.base.microservicesbase.exception.InvalidArgumentException;
import com.base.microservicesbase.exception.MissingArgumentException;
import com.base.microservicesbase.exception.NoNetworkException;
import com.base.microservicesbase.exception.ProcessException;
import com.base.services.conf.ConfigurationApi;
import com.cpcphone.abtestcenter.AbtestCenterService;
import com.cpcphone.abtestcenter.exception.ParamException;
import com.cs.bd.ad.AdSdkApi;
import com.cs.utils.net.request.THttpRequest;
import com.google.gson.Gson;
import com.calnozo.fit.SportApp;
import com.calnozo.fit.db.AppDatabase;
import com.calnozo.fit.db.AppDatabaseHolder;
import com.calnozo.fit.engine.abtest.ABTest;
import com.calnozo.fit.engine.campaign.CampaignInfo;
import com.calnozo.fit.engine.http.HttpService;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.a.AbTestRecord;
import com.calnozo.fit.entity.a.ConfigResponse;
import com.calnozo.fit.entity.config.BaseConfigResponse;
import com.calnozo.fit.entity.model.Action;
import com.calnozo.fit.entity.model.Course;
import com.calnozo.fit.entity.model.MainListModule;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.entity.model.TrainingCamp;
import com.calnozo.fit.entity.model.TrainingDay;
import com.calnozo.fit.entity.model.WorkoutRecord;
import com.calnozo.fit.entity.model.response.CampResponse;
import com.calnozo.fit.entity.model.response.CourseResponse;
import com.calnozo.fit.entity.model.response.MainListResponse;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.AppUtils;
import com.calnozo.fit.utils.CryptoUtils;
import com.calnozo.fit.utils.DeviceInfo;
import com.calnozo.fit.utils.ListUtils;
import com.calnozo.fit.utils.Logger;
import com.calnozo.fit.utils.RxSchedulers;
import com.calnozo.fit.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Data repository.
 */
public class DataRepository {
    private HttpService httpService;
    private AppDatabase database;

    /**
     * The single instance is created on the first call, when the holder class is loaded.
     */
    public static DataRepository getInstance() {
        return RepositoryHolder.INSTANCE;
    }

    private DataRepository() {
        httpService = HttpService.getInstance();
        database = new AppDatabaseHolder().getDatabase();
    }

    /**
     * No observeOn is applied, so the map step and its database writes run on the io scheduler;
     * results reach the LiveData only through postToMain, because LiveData.setValue must be called
     * on the main thread.
     */
    public void loadMainList(final MutableLiveData<List<MainListModule>> liveData) {
        httpService.getMainList()
                .subscribeOn(Schedulers.io())
                .map(new Func1<MainListResponse, List<MainListModule>>() {
                    @Override
                    public List<MainListModule> call(MainListResponse mainListResponse) {
                        // Any exception thrown while saving ends the stream in onError, so a
                        // failed save also falls back to the database copy.
                        return saveMainList(mainListResponse);
                    }
                })
                .subscribe(new Subscriber<List<MainListModule>>() {
                    @Override
                    public void onNext(List<MainListModule> mainListModules) {
                        postToMain(mainListModules);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A network or save failure still delivers data: the modules last stored
                        // in the database, or an empty list if there are none.
                        postToMain(loadMainListFromDb());
                    }

                    public void postToMain(final List<MainListModule> mainListModules) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liveData.setValue(mainListModules);
                            }
                        });

                    }
                });
    }

    /**
     * A null response returns an empty list and leaves the stored modules untouched.
     */
    private List<MainListModule> saveMainList(MainListResponse response) {
        List<MainListModule> moduleList;

        if (response == null) {
            moduleList = new ArrayList<>();
            return moduleList;
        }

        // Deleting the old modules and saving the new ones share one transaction; if anything
        // throws, endTransaction runs without setTransactionSuccessful, the deletion is rolled
        // back and the previous modules remain.
        database.beginTransaction();
        try {
            List<MainListModule> originalModules = database.trainingDao().getAllMainListModules();
            database.trainingDao().deleteMainListModules(originalModules);
            moduleList = saveMainListModules(response);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return moduleList;
    }

    /**
     * Rebuilds modules from the database by attaching the camps and courses stored under each
     * module's name; a module with no stored camps or courses keeps whatever list it was loaded
     * with.
     */
    private List<MainListModule> loadMainListFromDb() {
        List<MainListModule> moduleList = database.trainingDao().getAllMainListModules();
        if (ListUtils.isEmpty(moduleList)) {
            moduleList = new ArrayList<>();
            return moduleList;
        }

        for (MainListModule module : moduleList) {
            String moduleName = module.getName();
            List<TrainingCamp> trainingCamps = database.trainingDao().getTrainingCampsByModuleName(moduleName);
            if (trainingCamps.size() > 0) {
                module.setTrainingCampList(trainingCamps);
            }
            List<Course> courseList = database.trainingDao().getCoursesByModuleName(moduleName);
            if (courseList.size() > 0) {
                module.setCourseList(courseList);
            }
        }
        return moduleList;
    }

    /**
     * Builds a lookup of the stored camps by id for the hash comparison in saveTrainingCamps; when
     * ids repeat, the last one wins, and with no camps the map is empty.
     */
    private HashMap<String, TrainingCamp> getTrainingCampMap() {
        HashMap<String, TrainingCamp> map;
        List<TrainingCamp> camps = database.trainingDao().getAllTrainingCamps();
        if (!ListUtils.isEmpty(camps)) {
            map = new HashMap<>();
            for (TrainingCamp camp : camps) {
                map.put(camp.getId(), camp);
            }
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    private HashMap<String, Course> getCourseMap() {
        HashMap<String, Course> map;
        List<Course> courses = database.trainingDao().getAllCourses();
        if (!ListUtils.isEmpty(courses)) {
            map = new HashMap<>();
            for (Course course : courses) {
                // The key is parentId and id joined with no separator, the same form saveCourses
                // uses for lookup; for example parent "camp1/day2" and id "c3" give
                // "camp1/day2c3", and a main-list course "c3" gives "c3".
                map.put(course.getParentId() + course.getId(), course);
            }
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * The response must carry a non-null module list, because its size is read directly.
     */
    private List<MainListModule> saveMainListModules(MainListResponse response) {
        HashMap<String, TrainingCamp> campMap = getTrainingCampMap();
        HashMap<String, Course> courseMap = getCourseMap();

        // main list modules
        List<MainListModule> mainListModules = response.getMainListModules();

        for (int i = 0; i < mainListModules.size(); i++) {
            MainListModule module = mainListModules.get(i);

            // training camp
            List<TrainingCamp> campList = module.getTrainingCampList();
            if (campList != null) {
                saveTrainingCamps(campMap, campList, module.getName());
            }

            // course
            List<Course> courseList = module.getCourseList();
            if (courseList != null) {
                // Main-list courses get an empty parent id, which is the key that getAllCourses
                // and getCourseMap expect for them.
                saveCourses(courseMap, courseList, "", module.getName());
            }

            // A module's order is its position in the response, so the stored list can be sorted
            // back into server order.
            module.setOrder(i);
            database.trainingDao().saveMainListModule(module);
        }
        return mainListModules;
    }

    /**
     * Compares each incoming camp with the stored row of the same id: a new camp is inserted, a
     * camp with an identical hash string is skipped, and a changed camp replaces the old row.
     */
    private void saveTrainingCamps(HashMap<String, TrainingCamp> map, List<TrainingCamp> campList, String moduleName) {
        for (int i = 0; i < campList.size(); i++) {
            TrainingCamp camp = campList.get(i);
            boolean needSave = true;
            TrainingCamp oldCamp = map.get(camp.getId());
            camp.setModuleName(moduleName);

            if (oldCamp == null) {
                Logger.log("<loadData> insert new training camp : " + camp.getId());
                // A new camp keeps its incoming hash in both fields, so both read the same value
                // once stored.
                camp.setNewHashString(camp.getHashString());
            } else {
                // The previous stored camp is attached even when nothing changed, so the returned
                // list carries it either way.
                camp.setOldData(oldCamp);
                if (oldCamp.getHashString().equals(camp.getHashString())) {
                    needSave = false;
                } else {
                    Logger.log("<loadData> update old camp : " + camp.getId());
                    camp.setNewHashString(camp.getHashString());
                    // The saved row keeps the old hash in hashString and the incoming one in
                    // newHashString; for example, stored "A" and incoming "B" save a row with
                    // hashString "A" and newHashString "B".
                    camp.setHashString(oldCamp.getHashString());
                    database.trainingDao().deleteTrainingCamp(oldCamp);
                }
            }

            if (needSave) {
                // Order is written only for saved camps, so a skipped camp keeps the order it was
                // stored with.
                camp.setOrder(i);
                database.trainingDao().saveTrainingCamp(camp);
            }
        }
    }

    /**
     * Same insert, skip or replace logic as saveTrainingCamps, but looked up by parentId plus id;
     * a null moduleName leaves the course's module name as it is, which is how camp-day courses
     * are saved.
     */
    private void saveCourses(HashMap<String, Course> map, List<Course> courseList, String parentId, String moduleName) {
        for (int i = 0; i < courseList.size(); i++) {
            Course course = courseList.get(i);
            boolean needSave = true;
            Course oldCourse = map.get(parentId + course.getId());
            course.setParentId(parentId);
            if (moduleName != null) {
                course.setModuleName(moduleName);
            }

            if (oldCourse == null) {
                Logger.log("<loadData> insert new course : " + course.getId());
                course.setNewHashString(course.getHashString());
            } else {
                course.setOldData(oldCourse);
                if (oldCourse.getHashString().equals(course.getHashString())) {
                    needSave = false;
                } else {
                    Logger.log("<loadData> update old course : " + course.getId());
                    course.setNewHashString(course.getHashString());
                    course.setHashString(oldCourse.getHashString());
                    database.trainingDao().deleteCourse(oldCourse);
                }
            }

            if (needSave) {
                course.setOrder(i);
                database.trainingDao().saveCourse(course);
            }
        }
    }

    /**
     * The parentId must be the exact path a course was stored under: "" for main-list courses or
     * "campId/dayId" for a camp day.
     */
    public LiveData<List<Course>> getCoursesLiveData(String parentId) {
        return database.trainingDao().getCoursesLiveByParentId(parentId);
    }

    public List<Course> getAllCourses() {
        // Returns only the courses saved from the main list, because those are the ones stored
        // with an empty parent id.
        return database.trainingDao().getCoursesByParentId("");
    }

    public List<Course> getCoursesByParent(String parentId) {
        return database.trainingDao().getCoursesByParentId(parentId);
    }

    public Course getCourseById(String courseId) {
        return database.trainingDao().getCourseById(courseId);
    }

    public List<TrainingCamp> getAllTrainingCamps() {
        return database.trainingDao().getAllTrainingCamps();
    }

    public LiveData<TrainingCamp> getTrainingCampLiveData(String campId) {
        return database.trainingDao().getTrainingCampLiveById(campId);
    }

    public TrainingCamp getTrainingCampById(String campId) {
        return database.trainingDao().getTrainingCampById(campId);
    }

    public List<TrainingDay> getTrainingDays(String campId) {
        return database.trainingDao().getTrainingDaysByCampId(campId);
    }

    /**
     * Action parent ids have the form course parentId + "/" + course id, for example "/c1" for a
     * main-list course or "camp1/day2/c3" inside a camp.
     */
    public LiveData<List<Action>> getActionsLiveData(String parentId) {
        return database.trainingDao().getActionsLiveByParentId(parentId);
    }

    public Observable<Course> fetchCourse(String courseId) {
        return httpService.getCourse(courseId)
                .compose(RxSchedulers.<CourseResponse>applySchedulers())
                .map(new Func1<CourseResponse, Course>() {
                    @Override
                    public Course call(CourseResponse response) {
                        return toCourse(response);
                    }

                    // Any exception from reading the course, including a null response, is
                    // swallowed and yields null, so subscribers must handle a null Course.
                    public Course toCourse(CourseResponse response) {
                        Course course = null;
                        try {
                            course = response.getCourse();
                        } catch (Exception ignored) {
                        }
                        return course;
                    }
                });
    }

    /**
     * Runs on a background thread and returns at once; the course row and its actions are written
     * in one transaction.
     */
    public void saveCourse(final Course course) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                database.beginTransaction();

                database.trainingDao().saveCourse(course);
                List<Action> actionList = course.getActionList();
                if (actionList != null && actionList.size() > 0) {
                    // Only a non-empty action list replaces the stored actions; a null or empty
                    // list leaves existing actions in place.
                    saveActions(actionList, course);
                }

                database.setTransactionSuccessful();
                database.endTransaction();
                Logger.debug("data", "course saved");
            }
        });
    }

    /**
     * Replaces the whole action set: every action under this course's parent path is deleted, then
     * the new ones are inserted with their list position as order.
     */
    private void saveActions(List<Action> actionList, Course course) {
        List<Action> originalActions = database.trainingDao().getActionsByParentId(
                course.getParentId() + "/" + course.getId());
        database.trainingDao().deleteActions(originalActions);
        for (int i = 0; i < actionList.size(); i++) {
            Action action = actionList.get(i);
            action.setOrder(i);
            action.setCourseId(course.getId());
            action.setParentId(course.getParentId() + "/" + course.getId());

            database.trainingDao().saveAction(action);
        }
    }

    public Observable<TrainingCamp> fetchTrainingCamp(String campId) {
        return httpService.getTrainingCamp(campId)
                .compose(RxSchedulers.<CampResponse>applySchedulers())
                .map(new Func1<CampResponse, TrainingCamp>() {
                    @Override
                    public TrainingCamp call(CampResponse response) {
                        return toCamp(response);
                    }

                    // Like toCourse, any failure while reading the camp yields null instead of an
                    // error.
                    public TrainingCamp toCamp(CampResponse response) {
                        TrainingCamp camp = null;
                        try {
                            camp = response.getTrainingCamp();
                        } catch (Exception ignored) {
                        }
                        return camp;
                    }
                });
    }

    /**
     * Runs on a background thread; the camp, its days and the courses in each day are written in
     * one transaction, which the finally block always closes.
     */
    public void saveTrainingCamp(final TrainingCamp camp) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                database.beginTransaction();
                try {
                    database.trainingDao().saveTrainingCamp(camp);
                    List<TrainingDay> dayList = camp.getTrainingDayList();
                    if (dayList != null && dayList.size() > 0) {
                        // day list
                        List<TrainingDay> oldDays = database.trainingDao().getTrainingDaysByCampId(camp.getId());
                        // The old days of this camp are deleted before the new list is inserted;
                        // this happens only when the new list is non-empty.
                        database.trainingDao().deleteTrainingDays(oldDays);
                        for (int i = 0; i < dayList.size(); i++) {
                            TrainingDay day = dayList.get(i);
                            day.setOrder(i);
                            day.setTrainingCampId(camp.getId());
                            // The first finishedDays days in list order are marked finished; for
                            // example, with finishedDays 3, days 0, 1 and 2 are finished and the
                            // rest are not.
                            if (i < camp.getFinishedDays()) {
                                day.setFinished(true);
                            } else {
                                day.setFinished(false);
                            }

                            // course list
                            List<Course> oldCourses = database.trainingDao().getCoursesByParentId(camp.getId() + "/" + day.getId());
                            List<Course> courseList = day.getCourseList();
                            // The lookup holds only this day's stored courses, keyed the same way
                            // as getCourseMap, so the hash comparison in saveCourses sees only
                            // courses already in this day.
                            HashMap<String, Course> map = new HashMap<>();
                            for (Course course : oldCourses) {
                                map.put(course.getParentId() + course.getId(), course);
                            }
                            saveCourses(map, courseList, camp.getId() + "/" + day.getId(), null);

                            database.trainingDao().saveTrainingDay(day);
                        }
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                Logger.debug("data", "camp saved");
            }
        });
    }

    public void saveTrainingDay(final TrainingDay trainingDay) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Like the other background writes below, this returns before the write finishes
                // and reports no result.
                database.trainingDao().saveTrainingDay(trainingDay);
            }
        });
    }

    public List<Reminder> getAllReminders() {
        return database.reminderDao().getAll();
    }

    public Reminder getReminderById(int id) {
        return database.reminderDao().getById(id);
    }

    public LiveData<List<Reminder>> getRemindersLiveData() {
        return database.reminderDao().getAllLive();
    }

    public void saveReminder(final Reminder reminder) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                database.reminderDao().save(reminder);
            }
        });
    }

    public void deleteReminder(final Reminder reminder) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                database.reminderDao().delete(reminder);
            }
        });
    }

    public void saveWorkoutRecord(final WorkoutRecord workoutRecord) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                database.workoutRecordDao().save(workoutRecord);
            }
        });
    }

    public LiveData<List<WorkoutRecord>> getWorkoutRecordsLiveData() {
        return database.workoutRecordDao().getAll();
    }

    public WorkoutRecord getWorkoutRecordByType(int type) {
        return database.workoutRecordDao().getByType(type);
    }

    public LiveData<ConfigResponse> getAbTestData() {
        // Record 355 is the one loadNewAbTestData writes, so a new response is pushed through this
        // LiveData once it is stored.
        LiveData<AbTestRecord> liveData = database.abTestDao().getRecord(355);
        return Transformations.map(liveData,
                new android.arch.core.util.Function<AbTestRecord, ConfigResponse>() {
                    @Override
                    public ConfigResponse apply(AbTestRecord input) {
                        ConfigResponse data = null;
                        if (input != null && !TextUtils.isEmpty(input.getData())) {
                            Logger.debug("ABTestData", "loadAbTestData input = " + input.getData());
                            Gson gson = new Gson();
                            try {
                                data = gson.fromJson(input.getData(), ConfigResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return data;
                    }
                });
    }

    public void loadNewAbTestData() {
        // 组装请求数据 start
        String abTestAppId = AppStateUtils.getAbTestAppId(SportApp.getAppContext());
        // The day count passed to the service is derived from the user's install time.
        int cday = AdSdkApi.calculateCDays(SportApp.getAppContext(), UserStateManager.getInstance().getInstallTime());
        Logger.debug("ABTestData", String.format("<loadNewABTestData> cdays:%d utm_source:%s user_from:%d", cday, CampaignInfo.getUtmSource(), CampaignInfo.getUserFrom()));
        // The same product ids are passed to the service when building the request and again when
        // reporting the test and group ids.
        final int[] productIds = {479, 497};
        AbtestCenterService service = new AbtestCenterService.Builder()
                .a(productIds)
                .a(Integer.valueOf(abTestAppId))
                .b(355)
                .c(AppUtils.getVersionCode())
                .a(Locale.getDefault().getCountry())
                .a(AbtestCenterService.Builder.Entrance.MAIN_PACKAGE)
                .e(cday)
                .f(ABTest.getInstance().isTestUser("w") ? 1 : 2)
                .c(Settings.System.getString(SportApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID))
                .b(CampaignInfo.getUtmSource())
                .d(CampaignInfo.getUserFrom())
                .a(SportApp.getAppContext());
        // 组装请求数据 end

        try {
            service.a(new AbtestCenterService.a() {

                    @Override
                    public void a(final String response) {
                        Logger.debug("ABTestData", "<loadNewABTestData> AbTestResponse = " + response);
                        // Save data to db
                        final AbTestRecord record = new AbTestRecord();
                        record.setId(355);
                        record.setData(response);
                        ThreadUtils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                database.abTestDao().insertRecord(record);
                            }
                        });

                        // Pass the test and filter ids of the response, if it has data, to the SDK
                        ConfigResponse responseBean = new Gson().fromJson(response, ConfigResponse.class);
                        ConfigResponse.ConfigData data = responseBean.getData();
                        if (data == null) {
                            // Without data nothing is passed to the SDK, but the raw response has
                            // already been queued for storage.
                            return;
                        }
                        List<ConfigResponse.ConfigData.AbtestFilter> abtestFilters = new ArrayList<>();
                        abtestFilters.add(data.getMonitorInfo());
                        abtestFilters.add(data.getFunctionInfo());
                        // These are parallel arrays: index 0 comes from the monitor filter and
                        // index 1 from the function filter; a missing filter leaves 0 in both.
                        int[] testIds = new int[abtestFilters.size()];
                        int[] groupIds = new int[abtestFilters.size()];
                        for (int i = 0; i < abtestFilters.size(); i++) {
                            ConfigResponse.ConfigData.AbtestFilter filter = abtestFilters.get(i);
                            if (filter != null) {
                                testIds[i] = filter.getAbtestId();
                                groupIds[i] = filter.getFilterId();
                            }
                        }
                        AbtestCenterService.a(SportApp.getAppContext(), 355, productIds, testIds, groupIds);
                    }

                    @Override
                    public void a(THttpRequest request, int reason) {

                    }

                    @Override
                    public void a(THttpRequest request, String response, int reason) {

                    }
                    });
        } catch (ParamException e) {
            Logger.debug("ABTestData", "<loadNewABTestData> error = " + e.getMessage());
        }
    }

    public LiveData<BaseConfigResponse> getBaseConfigLiveData() {
        // Reads record 1628, which loadNewBaseConfigData fills with the response map serialized to
        // JSON.
        LiveData<AbTestRecord> liveData = database.abTestDao().getRecord(1628);
        return Transformations.map(liveData,
                new android.arch.core.util.Function<AbTestRecord, BaseConfigResponse>() {
                    @Override
                    public BaseConfigResponse apply(AbTestRecord input) {
                        BaseConfigResponse data = null;
                        if (input != null && !TextUtils.isEmpty(input.getData())) {
                            Gson gson = new Gson();
                            try {
                                // A parse failure is swallowed, so observers receive null, as they
                                // do when no record exists.
                                data = gson.fromJson(input.getData(), BaseConfigResponse.class);
                            } catch (Exception ignored) {
                            }
                        }
                        return data;
                    }
                });
    }

    public void loadNewBaseConfigData() {
        Logger.debug("BaseConfigData", "<loadNewBaseConfigData>");

        try {
            ConfigurationApi.getConfiguation(SportApp.getAppContext(),
                    BaseConfigResponse.getRequestParam(),
                    buildConfigParams(),
                    new c<Map<String, String>>() {
                        @Override
                        public void a(Map<String, String> response) {
                            Logger.debug("<loadNewBaseConfigData> response = " + response);
                            AbTestRecord record = new AbTestRecord();
                            record.setId(1628);
                            // The string map is stored as JSON, and getBaseConfigLiveData reads it
                            // back as BaseConfigResponse.
                            record.setData(new Gson().toJson(response));
                            database.abTestDao().insertRecord(record);
                        }

                        @Override
                        public void a(Exception e) {
                            e.printStackTrace();
                        }
                    });
        } catch (MissingArgumentException e) {
            e.printStackTrace();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        } catch (ProcessException e) {
            e.printStackTrace();
        } catch (NoNetworkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies language, country, channel and version name as the extra request parameters.
     */
    private Map<String, Object> buildConfigParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("country", AppUtils.getCountry(SportApp.getAppContext()));
        params.put("channel", AppStateUtils.getChannel(SportApp.getAppContext()));
        params.put("version_number", AppUtils.getVersionName());
        return params;
    }

    public void submitFeedback(String userEmail, String questionTypes, String content, final ResultCallback callback) {
        /*
         * 提交客户端反馈,接口说明
         * 参数	说明
         * softid	软件Id
         * des	Des为反馈内容，使用SDES加密传输
         * email	Email为用户邮箱
         * Cnum	客户端固定传递4
         * Vnum	版本号
         * TypeNumber	用来区分客户端机型信息，使用SDES加密传输
         */
        String softId = "YOUR_SOFT_ID";
        // A null content becomes an empty string before the question types are prefixed.
        if (content == null) {
            content = "";
        }
        // The checked question types lead the typed text in the feedback body.
        content = (questionTypes == null ? "" : questionTypes) + content;
        // Empty feedback is sent as an empty string without encryption.
        if (!content.equals("")) {
            try {
                content = CryptoUtils.encrypt(content, "YOUR_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null email is sent as an empty contact string.
        if (userEmail == null) {
            userEmail = "";
        }
        String contact = userEmail;

        String language = AppUtils.getLanguage();
        String version = AppUtils.getVersionName();
        String cnum = "4";
        // The device summary is encrypted with the same call and key as the content.
        String typeNumber = DeviceInfo.getSummary();
        try {
            typeNumber = CryptoUtils.encrypt(typeNumber, "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpService.postFeedback("https://feedback.example/userfeedback/interface/clientfeedbackdes.jsp", softId, content, contact, language, version, cnum, typeNumber)
                .compose(RxSchedulers.<ResponseBody>applySchedulers())
                .subscribe(new RxSchedulers.SimpleSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody response) {
                        Logger.log("用户反馈：上传成功");
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.log("用户反馈：上传失败");
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    private static class RepositoryHolder {
        private static final DataRepository INSTANCE = new DataRepository();
    }

    /**
     * Receives true when the feedback upload returned a response and false when it failed.
     */
    public interface ResultCallback {
        void onResult(boolean isSuccess);
    }
}
