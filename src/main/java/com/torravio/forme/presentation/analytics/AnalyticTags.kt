/*
 * Holds the string keys for analytics events and their parameters, grouped by feature area. Each
 * is a const val, so its value is inlined into every caller at compile time, and any change needs
 * those callers rebuilt. Most values repeat their constant's name. Callers only ever see the
 * value, so renaming a constant changes nothing at runtime, while editing a value changes the
 * string that gets passed on.
 */
package com.torravio.forme.presentation.analytics

object AnalyticTags {
    /**
     * Terms-screen keys. CLICK_TyC keeps its mixed case, and string matching is case-sensitive, so
     * it differs from any all-caps spelling.
     */
    const val CLICK_TyC = "CLICK_TyC"
    const val ACEPTAR_TC = "ACEPTAR_TC"
    const val ABRIR_TYC = "ABRIR_TYC"

    /**
     * Home and REDES_SOCIALES keys, each as a CLICK_ and ABRIR_ pair.
     */
    const val CLICK_HOME = "CLICK_HOME"
    const val ABRIR_HOME = "ABRIR_HOME"
    const val CLICK_REDES_SOCIALES = "CLICK_REDES_SOCIALES"
    const val ABRIR_REDES_SOCIALES = "ABRIR_REDES_SOCIALES"

    /**
     * Keys for the MISNOTIFICACIONES area and its NOTIFICACION_DETALLE entry.
     */
    const val CLICK_MISNOTIFICACIONES = "CLICK_MISNOTIFICACIONES"
    const val ABRIR_MISNOTIFICACIONES = "ABRIR_MISNOTIFICACIONES"
    const val MISNOTIFICACIONES_NOTIFICACIONES = "MISNOTIFICACIONES_NOTIFICACIONES"
    const val NOTIFICACION_DETALLE = "NOTIFICACION_DETALLE"

    const val CLICK_COCAFM = "CLICK_COCAFM"
    const val ABRIR_COCACOLAFM = "ABRIR_COCACOLAFM"

    /**
     * BUBBLES keys build on a shared BUBBLES_ prefix; for example,
     * BUBBLES_HISTORIAL_BENEFICIOS_ELIMINAR extends BUBBLES_HISTORIAL_BENEFICIOS.
     */
    const val CLICK_BUBBLES = "CLICK_BUBBLES"
    const val BUBBLES_HOME = "BUBBLES_HOME"
    const val BUBBLES_TUTORIAL = "BUBBLES_TUTORIAL"
    const val BUBBLES_HOME_CATEGORIA = "BUBBLES_HOME_CATEGORIA"
    const val BUBBLES_ADD_BUBBLES = "BUBBLES_ADD_BUBBLES"
    const val BUBBLES_ADD_BUBBLES_PINCODE = "BUBBLES_ADD_BUBBLES_PINCODE"
    const val BUBBLES_DETALLE = "BUBBLES_DETALLE"
    const val BUBBLES_HISTORIAL = "BUBBLES_HISTORIAL"
    const val BUBBLES_HISTORIAL_BUBBLES = "BUBBLES_HISTORIAL_BUBBLES"
    const val BUBBLES_HISTORIAL_BENEFICIOS = "BUBBLES_HISTORIAL_BENEFICIOS"
    const val BUBBLES_HISTORIAL_BENEFICIOS_ELIMINAR = "BUBBLES_HISTORIAL_BENEFICIOS_ELIMINAR"
    const val BUBBLES_DETALLE_BENEFICIO_CANJEADO = "BUBBLES_DETALLE_BENEFICIO_CANJEADO"
    const val BUBBLES_DETALLE_CANJEO = "BUBBLES_DETALLE_CANJEO"
    const val BUBBLES_DETALLE_TYC = "BUBBLES_DETALLE_TYC"


    /**
     * GLUPS keys. TEXTO_DE_BUSQUEDA and ID_GLUP_VIDEO sit among event-style names but have no
     * CLICK_ or ABRIR_ prefix.
     */
    const val CLICK_GLUPS = "CLICK_GLUPS"
    const val ABRIR_GLUPS = "ABRIR_GLUPS"
    const val BUSCADOR_GLUPS = "BUSCADOR_GLUPS"
    const val TEXTO_DE_BUSQUEDA = "TEXTO_DE_BUSQUEDA"
    const val ID_GLUP_VIDEO = "ID_GLUP_VIDEO"
    const val VER_GLUP_VIDEO = "VER_GLUP_VIDEO"

    const val CLICK_SALIR = "CLICK_SALIR"
    const val ABRIR_COMPARTI_SENTIS = "ABRIR_COMPARTI_SENTIS"
    const val CLICK_COMPARTI_SENTIS = "CLICK_COMPARTI_SENTIS"

    /**
     * Login and registration keys share this block with assorted navigation, widget, profile and
     * country keys.
     */
    const val NAV_REGISTER = "NAV_REGISTER"
    const val LOGIN_EMAIL_INICIO = "LOGIN_EMAIL_INICIO"
    const val LOGIN_EMAIL_FIN = "LOGIN_EMAIL_FIN"
    const val LOGIN_FACEBOOK = "LOGIN_FACEBOOK"
    const val LOGIN_ANONIMO = "LOGIN_ANONIMO"
    const val LOGIN_RECUPERAR_PASSWORD = "LOGIN_RECUPERAR_PASSWORD"
    const val REGISTRO_EMAIL_INICIO = "REGISTRO_EMAIL_INICIO"
    const val REGISTRO_EMAIL_FIN = "REGISTRO_EMAIL_FIN"
    const val REGISTRO_VER_TYC = "REGISTRO_VER_TYC"
    const val REGISTRO_FACEBOOK_INICIO = "REGISTRO_FACEBOOK_INICIO"
    const val REGISTRO_FACEBOOK_FIN = "REGISTRO_FACEBOOK_FIN"
    const val LOGIN_VER_TUTORIAL = "LOGIN_VER_TUTORIAL"
    const val CLICK_NOTIFICACION_WIDGET = "CLICK_NOTIFICACION_WIDGET"
    const val ID_WIDGET = "ID_WIDGET"
    const val CLICK_LIVE_URL = "ABRIR_COCACOLAFM"
    const val ABRIR_WEBVIEW = "ABRIR_WEBVIEW"
    const val SCHEMEURL = "SCHEMEURL"
    const val CLICK_WIDGET = "CLICK_WIDGET"
    const val CLICK_TUTORIAL = "CLICK_TUTORIAL"
    const val ABRIR_TUTORIAL = "ABRIR_TUTORIAL"
    const val CLICK_PERFIL = "CLICK_PERFIL"
    const val CONFIG_VER_PERFIL = "CONFIG_VER_PERFIL"
    const val CONFIG_EDITAR_PERFIL= "CONFIG_EDITAR_PERFIL"
    /**
     * Unlike its neighbours, STATE_KEY's value does not repeat its name.
     */
    const val STATE_KEY = "State"
    const val NAV_SPLASH = "NAV_SPLASH"
    const val SELECT_PAIS = "SELECT_PAIS"
    const val NOMBRE_IMAGEN = "NOMBRE_IMAGEN"
    const val NOMBRE_PAIS = "NOMBRE_PAIS"


    /**
     * The VUFORIA and SCAN keys follow the same ABRIR_, ENVIA_, RESP_ triple.
     */
    const val ABRIR_VUFORIA = "ABRIR_VUFORIA"
    const val ENVIA_VUFORIA = "ENVIA_VUFORIA"
    const val RESP_VUFORIA = "RESP_VUFORIA"
    const val ABRIR_SCAN = "ABRIR_SCAN"
    const val ENVIA_SCAN = "ENVIA_SCAN"
    const val RESP_SCAN = "RESP_SCAN"

    /**
     * ID_ and PINCODE keys.
     */
    const val ID_VIDEO = "ID_VIDEO"
    const val ID_BENEFICIO = "ID_BENEFICIO"
    const val PINCODE = "PINCODE"

    /**
     * YOUTUBE and POLL_ keys; the POLL_ names share one prefix.
     */
    const val ABRIR_YOUTUBE = "ABRIR_YOUTUBE"
    const val POLL_ID = "POLL_ID"
    const val POLL_QUESTION_ID = "POLL_QUESTION_ID"
    const val POLL_ANSWER = "POLL_ANSWER"
    const val POLL_ANSWER_ID = "POLL_ANSWER_ID"
    const val POLL_WIN = "POLL_WIN"
    const val POLL_HOME = "POLL_HOME"

}
