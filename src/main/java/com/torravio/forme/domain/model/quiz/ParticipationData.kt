/*
 * Groups a participation's name, id, code, message and image, each nullable and null by default.
 */
package com.torravio.forme.domain.model.quiz

class ParticipationData(
    private var name: String? = null,
    private var participationId: String? = null,
    private var code: String? = null,
    private var message: String? = null,
    private var image: String? = null
)
