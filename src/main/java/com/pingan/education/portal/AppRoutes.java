package com.pingan.education.portal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.education.core.log.ELog;
import com.pingan.education.portal.home.activity.HomeActivity;
import com.pingan.education.portal.login.activity.LoginActivity;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's route table, made at start from the {@code @Route} and {@code @Autowired} annotations
 * of the classes in {@link #CLASSES} and handed to ARouter through its public
 * {@code addRouteGroup}. No annotation processor runs in this build, so no generated route tables
 * exist; both annotations are kept only in the class files, so they are read from there.
 * <p>
 * <b>Every class that carries an {@code @Route} is listed in {@link #CLASSES}</b> (and its
 * activity in AndroidManifest.xml).
 */
public final class AppRoutes {

    private static final String TAG = "AppRoutes";

    /** Every class of the project with an @Route. */
    static final Class<?>[] CLASSES = {
            // portal
            LoginActivity.class,
            HomeActivity.class,
            // homework: homework to correct, reports, question pages, student homework home
            com.pingan.education.homework.teacher.teacherhomework.TeacherHomeWorkActivity.class,
            com.pingan.education.homework.teacher.teacherhomework.discern.DiscernDetailActivity.class,
            com.pingan.education.homework.teacher.report.allclass.AllclassActivity.class,
            com.pingan.education.homework.teacher.report.person.PersonReportActivity.class,
            com.pingan.education.homework.teacher.report.urgestudent.UrgeStudentActivity.class,
            com.pingan.education.homework.teacher.subject.SubjectDetailActivity.class,
            com.pingan.education.homework.teacher.autocheck.AutoCheckActivity.class,
            com.pingan.education.homework.student.main.HomeworkMainActivity.class,
            // homework: correcting answers, re-checking, class comments
            com.pingan.education.homework.teacher.checkanswer.activity.GraffitiActivity.class,
            com.pingan.education.homework.teacher.checkanswer.activity.editagain.CheckPicActivity.class,
            com.pingan.education.homework.teacher.comment.CommentActivity.class,
            com.pingan.education.portal.message.activity.MessageActivity.class,
            com.pingan.education.portal.password.activity.PwNewActivity.class,
            com.pingan.education.portal.school.SchoolPublishActivity.class,
            // classroom and pre-class
            com.pingan.education.classroom.classreport.classselect.ClassSelectActivity.class,
            com.pingan.education.classroom.classreport.classview.ClassViewActivity.class,
            com.pingan.education.classroom.classreport.classview.note.ChapterNoteActivity.class,
            com.pingan.education.student.preclass.battle.BattleReportActivity.class,
            com.pingan.education.student.preclass.detail.PreviewDetailActivity.class,
            com.pingan.education.student.preclass.webview.PreclassWebViewActivity.class,
            // examination: exam list, paper scoring, revision, single-subject report
            com.pingan.education.examination.main.activity.ExamListQueryActivity.class,
            com.pingan.education.examination.paperscore.activity.PaperScoreActivity.class,
            com.pingan.education.examination.paperscorehistory.activity.PaperScoreHistoryActivity.class,
            com.pingan.education.examination.single.activity.ExamDetailSingleActivity.class,
            com.pingan.education.examination.base.util.JsonServiceImpl.class,
            // examination: review lists, marking system, history, question and arbitration, violations
            com.pingan.education.examination.examandreview.activity.ExamAndReviewMainActivity.class,
            com.pingan.education.examination.reviewhistory.activity.ReviewHistoryActivity.class,
            com.pingan.education.examination.questionandarbitration.activity.QuestionAndArbitrationActivity.class,
            com.pingan.education.examination.violationdetails.activity.ViolationDetailsActivity.class,
            com.pingan.education.examination.studentdetails.activity.StudentDetailsActivity.class,
    };

    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final String AUTOWIRED = "Lcom/alibaba/android/arouter/facade/annotation/Autowired;";

    // ARouter's cache of the route tables it found in the app's dex files, and of the app version
    // it found them for (see LogisticsCenter and PackageUtils of arouter-api 1.5)
    private static final String AROUTER_CACHE = "SP_AROUTER_CACHE";
    private static final String AROUTER_CACHE_MAP = "ROUTER_MAP";
    private static final String AROUTER_CACHE_VERSION_NAME = "LAST_VERSION_NAME";
    private static final String AROUTER_CACHE_VERSION_CODE = "LAST_VERSION_CODE";
    /** The tables arouter-api ships for its own services (injection, interceptors). */
    private static final String[] AROUTER_OWN_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            // the app's SerializationService (examination), found by its interface
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$examination",
    };

    private AppRoutes() {
    }

    /** Starts ARouter and registers every route of {@link #CLASSES}. */
    public static void init(Application application) {
        // Under Robolectric there are no dex files for ARouter to scan for its own service tables,
        // so they are named to it through its cache; it then loads them itself.
        cacheArouterOwnTables(application);
        ARouter.init(application);
        useContext(application);
        register(CLASSES);
    }

    /**
     * ARouter starts routes without a context from the application it was first started with; a
     * later Application of the same process (each test has its own) takes that over.
     */
    private static void useContext(Application application) {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, application);
        } catch (ReflectiveOperationException e) {
            ELog.e(TAG, e);
        }
    }

    private static void cacheArouterOwnTables(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            SharedPreferences cache = application.getSharedPreferences(AROUTER_CACHE, Context.MODE_PRIVATE);
            cache.edit()
                    .putStringSet(AROUTER_CACHE_MAP, new HashSet<>(Arrays.asList(AROUTER_OWN_TABLES)))
                    .putString(AROUTER_CACHE_VERSION_NAME, info.versionName)
                    .putInt(AROUTER_CACHE_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (Exception e) {
            ELog.e(TAG, e);
        }
    }

    /** Registers the routes of the classes, one group (the path's first segment) at a time. */
    static void register(Class<?>... classes) {
        Map<String, Map<String, RouteMeta>> groups = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            RouteMeta meta = readRoute(c);
            if (meta == null) {
                ELog.e(TAG, c.getName() + " has no @Route");
                continue;
            }
            Map<String, RouteMeta> group = groups.get(meta.getGroup());
            if (group == null) {
                group = new LinkedHashMap<>();
                groups.put(meta.getGroup(), group);
            }
            group.put(meta.getPath(), meta);
        }
        for (Map<String, RouteMeta> routes : groups.values()) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(routes));
        }
    }

    /** The route of the class from its @Route, with its @Autowired keys and their kinds. */
    static RouteMeta readRoute(Class<?> c) {
        final Map<String, Object> route = new HashMap<>();
        final Map<String, Integer> params = new LinkedHashMap<>();
        try (InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
            if (in == null) {
                return null;
            }
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return ROUTE.equals(descriptor) ? new Values(route) : null;
                }

                @Override
                public FieldVisitor visitField(int access, final String fieldName, String descriptor, String signature, Object value) {
                    return new FieldVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            if (!AUTOWIRED.equals(annotation)) {
                                return null;
                            }
                            final Map<String, Object> autowired = new HashMap<>();
                            return new Values(autowired) {
                                @Override
                                public void visitEnd() {
                                    Object name = autowired.get("name");
                                    String key = name == null || "".equals(name) ? fieldName : (String) name;
                                    params.put(key, typeKindOf(c, fieldName));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        } catch (IOException e) {
            ELog.e(TAG, e);
            return null;
        }
        Object path = route.get("path");
        if (path == null) {
            return null;
        }
        // a path must start with "/" for ARouter; one route of the code is written without it
        String fullPath = ((String) path).startsWith("/") ? (String) path : "/" + path;
        Object group = route.get("group");
        String groupName = group == null || "".equals(group)
                ? fullPath.substring(1, fullPath.indexOf('/', 1)) : (String) group;
        RouteType type = androidx.fragment.app.Fragment.class.isAssignableFrom(c) || android.app.Fragment.class.isAssignableFrom(c)
                ? RouteType.FRAGMENT : Activity.class.isAssignableFrom(c) ? RouteType.ACTIVITY
                : com.alibaba.android.arouter.facade.template.IProvider.class.isAssignableFrom(c) ? RouteType.PROVIDER : RouteType.UNKNOWN;
        int priority = route.get("priority") == null ? -1 : (Integer) route.get("priority");
        int extras = route.get("extras") == null ? Integer.MIN_VALUE : (Integer) route.get("extras");
        return RouteMeta.build(type, c, fullPath, groupName, params, priority, extras);
    }

    /** The kind ARouter gives an @Autowired field's type. */
    private static int typeKindOf(Class<?> c, String fieldName) {
        Class<?> type;
        try {
            type = c.getDeclaredField(fieldName).getType();
        } catch (NoSuchFieldException e) {
            return TypeKind.OBJECT.ordinal();
        }
        if (type == boolean.class || type == Boolean.class) {
            return TypeKind.BOOLEAN.ordinal();
        } else if (type == byte.class || type == Byte.class) {
            return TypeKind.BYTE.ordinal();
        } else if (type == short.class || type == Short.class) {
            return TypeKind.SHORT.ordinal();
        } else if (type == int.class || type == Integer.class) {
            return TypeKind.INT.ordinal();
        } else if (type == long.class || type == Long.class) {
            return TypeKind.LONG.ordinal();
        } else if (type == char.class || type == Character.class) {
            return TypeKind.CHAR.ordinal();
        } else if (type == float.class || type == Float.class) {
            return TypeKind.FLOAT.ordinal();
        } else if (type == double.class || type == Double.class) {
            return TypeKind.DOUBLE.ordinal();
        } else if (type == String.class) {
            return TypeKind.STRING.ordinal();
        } else if (Parcelable.class.isAssignableFrom(type)) {
            return TypeKind.PARCELABLE.ordinal();
        } else if (Serializable.class.isAssignableFrom(type)) {
            return TypeKind.SERIALIZABLE.ordinal();
        }
        return TypeKind.OBJECT.ordinal();
    }

    /** Collects an annotation's element values by name. */
    private static class Values extends AnnotationVisitor {
        private final Map<String, Object> mValues;

        Values(Map<String, Object> values) {
            super(Opcodes.ASM9);
            mValues = values;
        }

        @Override
        public void visit(String name, Object value) {
            mValues.put(name, value);
        }
    }
}
