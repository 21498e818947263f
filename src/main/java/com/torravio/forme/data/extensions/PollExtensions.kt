package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.poll.PollAnswerResponse
import com.torravio.forme.data.model.poll.PollQuestionResponse
import com.torravio.forme.data.model.poll.PollResponse
import com.torravio.forme.domain.model.poll.Poll
import com.torravio.forme.domain.model.poll.PollAnswer
import com.torravio.forme.domain.model.poll.PollQuestion

/**
 * The response id is carried over as id, and missing answers give an empty list.
 */
fun PollQuestionResponse.map() = PollQuestion(
    id = id.orEmpty(),
    text = text.orEmpty(),
    image = image.orEmpty(),
    answers = answers?.map { it.map() } ?: emptyList()
)

fun PollAnswerResponse.map() = PollAnswer(
    text = text.orEmpty(),
    code = code.orEmpty()
)

/**
 * A missing question becomes a default PollQuestion, so a Poll always holds one.
 */
fun PollResponse.map() : Poll = Poll(
    title = title.orEmpty(),
    question = question?.map() ?: PollQuestion()
)
