/*
 * Holds five optional strings describing a participation; every property is private, null by
 * default, and is not mapped to JSON names.
 */
package com.torravio.forme.data.model.quiz

class ParticipationData(private var name: String? = null, private var participationId: String? = null,
                        private var code: String? = null, private var message: String? = null, private var image: String? = null)
