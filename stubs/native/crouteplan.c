/* Stand-in for libcrouteplan.so, the native route planner behind
 * com.galronix.app.gs.lib.routeplan.croute.CRoutePlan (no .so in the tree, not served). Built by the
 * pom into target/native. Each planning call is handed, with its arguments, to the Java stand-in
 * crouteplan.PlainPlanner (stubs/java), which is no real planner. remainingDays is the planner's
 * licence check: it always reports no days left (both day counts 0, false); nothing passes it. */
#include <jni.h>

#define BEAN "Lcom/galronix/app/gs/lib/routeplan/bean/"
#define RESULT "Lcom/galronix/app/gs/lib/routeplan/croute/PlanResult;"

/* The stand-in planner's static method of that name (FindClass uses CRoutePlan's class loader). */
static jmethodID planner(JNIEnv *env, const char *name, const char *signature, jclass *cls) {
    *cls = (*env)->FindClass(env, "crouteplan/PlainPlanner");
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, signature) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_galronix_app_gs_lib_routeplan_croute_CRoutePlan_routePlan(
        JNIEnv *env, jobject self, jobject param, jobjectArray border, jint borderCount,
        jobjectArray barriers, jint barrierCount, jint hasObstacle) {
    jclass c;
    jmethodID m = planner(env, "routePlan", "(" BEAN "PlanParam;[" BEAN "LandPoint;I[" BEAN "BarrierBean;II)" RESULT, &c);
    return m ? (*env)->CallStaticObjectMethod(env, c, m, param, border, borderCount, barriers, barrierCount, hasObstacle) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_galronix_app_gs_lib_routeplan_croute_CRoutePlan_comRoutePlan(
        JNIEnv *env, jobject self, jobject param, jobjectArray fields, jint fieldCount, jobject comPoly,
        jobjectArray barriers, jint barrierCount) {
    jclass c;
    jmethodID m = planner(env, "comRoutePlan", "(" BEAN "PlanParam;[" BEAN "CField;I" BEAN "BarrierBean;[" BEAN "BarrierBean;I)" RESULT, &c);
    return m ? (*env)->CallStaticObjectMethod(env, c, m, param, fields, fieldCount, comPoly, barriers, barrierCount) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_galronix_app_gs_lib_routeplan_croute_CRoutePlan_spotPlan(
        JNIEnv *env, jobject self, jobjectArray border, jint borderCount, jobjectArray barriers, jint barrierCount,
        jobjectArray spots, jint spotCount, jobject param) {
    jclass c;
    jmethodID m = planner(env, "spotPlan", "([" BEAN "LandPoint;I[" BEAN "BarrierBean;I[" BEAN "LandPoint;I" BEAN "PlanParam;)" RESULT, &c);
    return m ? (*env)->CallStaticObjectMethod(env, c, m, border, borderCount, barriers, barrierCount, spots, spotCount, param) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_galronix_app_gs_lib_routeplan_croute_CRoutePlan_handPaintPlan(
        JNIEnv *env, jobject self, jobjectArray border, jint borderCount, jobjectArray barriers, jint barrierCount,
        jobject param, jobjectArray path, jint pathCount) {
    jclass c;
    jmethodID m = planner(env, "handPaintPlan", "([" BEAN "LandPoint;I[" BEAN "BarrierBean;I" BEAN "PlanParam;[" BEAN "LineSlopePoint;I)" RESULT, &c);
    return m ? (*env)->CallStaticObjectMethod(env, c, m, border, borderCount, barriers, barrierCount, param, path, pathCount) : NULL;
}

JNIEXPORT jobject JNICALL Java_com_galronix_app_gs_lib_routeplan_croute_CRoutePlan_abRoutePlan(
        JNIEnv *env, jobject self, jobjectArray border, jint borderCount, jint type, jobjectArray route, jint routeCount) {
    jclass c;
    jmethodID m = planner(env, "abRoutePlan", "([" BEAN "LandPoint;II[" BEAN "LandPoint;I)" RESULT, &c);
    return m ? (*env)->CallStaticObjectMethod(env, c, m, border, borderCount, type, route, routeCount) : NULL;
}

JNIEXPORT jboolean JNICALL Java_com_galronix_app_gs_lib_routeplan_croute_CRoutePlan_remainingDays(
        JNIEnv *env, jobject self, jintArray days, jintArray limit) {
    jint none = 0;
    if (days && (*env)->GetArrayLength(env, days) > 0) (*env)->SetIntArrayRegion(env, days, 0, 1, &none);
    if (limit && (*env)->GetArrayLength(env, limit) > 0) (*env)->SetIntArrayRegion(env, limit, 0, 1, &none);
    return JNI_FALSE;
}
