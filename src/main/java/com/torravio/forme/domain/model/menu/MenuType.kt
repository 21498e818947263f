/*
 * Lists the kinds of menu entry; declaration order sets each ordinal, which
 * CustomMenuItem.compareTo uses to sort items.
 */
package com.torravio.forme.domain.model.menu

enum class MenuType {
    DEFAULT,
    HOME,
    BUBBLES,
    REFERENCED,
    MOVES,
    CLARA,
    REWARDS,
    ANSWERS,
    COKE_FM,
    LIVE,
    LIVE_URL,
    GLUP,
    COMPARTI,
    NOTIFICATIONS,
    SOCIAL,
    SETTINGS,
    LEGAL_TERMS,
    KEY_PARTNERS,
    TUTORIAL,
    EXIT
}
