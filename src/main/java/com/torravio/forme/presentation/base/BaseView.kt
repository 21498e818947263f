/*
 * Combines analytics and error handling into the common screen contract.
 */
package com.torravio.forme.presentation.base

interface BaseView: AnalyticsView, ErrorView
