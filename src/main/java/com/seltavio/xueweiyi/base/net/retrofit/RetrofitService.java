/*
 * Hands out one shared Retrofit API proxy per service interface. Each proxy is created on the
 * first call to its getter and then cached in a static field for the life of the process. Five of
 * the six getters build their proxy from RetrofitManager. The string-returning teacher service is
 * the exception: it comes from RetrofitStrManager, whose client reads bodies with the scalars
 * converter. Callers such as the teacher main screen chain requests directly on the returned
 * proxy.
 */
package com.seltavio.xueweiyi.base.net.retrofit;

import com.seltavio.xueweiyi.base.net.api.FileService;
import com.seltavio.xueweiyi.base.net.api.PersonalInfoService;
import com.seltavio.xueweiyi.base.net.api.ResourceService;
import com.seltavio.xueweiyi.base.net.api.StudentManagerService;
import com.seltavio.xueweiyi.base.net.api.TeacherSystemService;
import com.seltavio.xueweiyi.base.net.api.TeacherSystemStrService;

/**
 * apiService管理
 */
public class RetrofitService {
    /**
     * Each of these fields is null until its getter first runs; after that the getter fills it and
     * returns the same proxy on every later call.
     */
    private static PersonalInfoService personalInfoService;
    private static StudentManagerService stuManagerService;
    private static ResourceService resourceService;
    private static TeacherSystemService teacherSystemService;
    private static TeacherSystemStrService teacherSystemStrService;
    private static FileService fileService;

    public static PersonalInfoService getPersonalInfoService() {
        if (personalInfoService == null) {
            personalInfoService = RetrofitManager.getInstance().create(PersonalInfoService.class);
        }
        return personalInfoService;
    }

    public static StudentManagerService getStuManagerService() {
        if (stuManagerService == null) {
            stuManagerService = RetrofitManager.getInstance().create(StudentManagerService.class);
        }
        return stuManagerService;
    }

    public static ResourceService getResourceService() {
        if (resourceService == null) {
            resourceService = RetrofitManager.getInstance().create(ResourceService.class);
        }
        return resourceService;
    }

    public static TeacherSystemService getTeacherSystemService() {
        if (teacherSystemService == null) {
            teacherSystemService = RetrofitManager.getInstance().create(TeacherSystemService.class);
        }
        return teacherSystemService;
    }

    /**
     * Unlike its siblings, this proxy is built by RetrofitStrManager, so its responses pass
     * through that manager's scalars converter and are read as plain strings.
     */
    public static TeacherSystemStrService getTeacherSystemStrService() {
        if (teacherSystemStrService == null) {
            teacherSystemStrService = RetrofitStrManager.getInstance().create(TeacherSystemStrService.class);
        }
        return teacherSystemStrService;
    }

    public static FileService getFileService() {
        if (fileService == null) {
            fileService = RetrofitManager.getInstance().create(FileService.class);
        }
        return fileService;
    }

}
