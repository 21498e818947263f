/*
 * Runs a poll screen from start to result. startPoll loads the poll, and each answer click asks
 * for the next question. A question with an empty id ends the poll, and finishPoll then awards
 * bubbles. Each use case gets its input as fields set just before execute, and an analytics event
 * is sent at every step. pollAnswerItem keeps the last answer so that reloadPoll can retry from
 * the right place.
 */
package com.torravio.forme.presentation.poll

import com.torravio.forme.domain.interactors.AddBubbles
import com.torravio.forme.domain.interactors.GetCountry
import com.torravio.forme.domain.interactors.LoadNextPollQuestion
import com.torravio.forme.domain.interactors.LoadPoll
import com.torravio.forme.domain.model.country.Country
import com.torravio.forme.domain.model.poll.Poll
import com.torravio.forme.presentation.base.BaseToolbarPresenter
import com.torravio.forme.presentation.poll.model.PollAnswerItem
import io.reactivex.functions.Consumer

class PollPresenter(private val loadPoll: LoadPoll,
                    private val loadNextPollQuestion: LoadNextPollQuestion,
                    private val addBubbles: AddBubbles,
                    private val getCountry: GetCountry) : BaseToolbarPresenter<PollView>() {

    var country: Country? = null
        set

    var pollId: String = ""
    /**
     * Last answer sent. It stays null until the first click, so reloadPoll restarts the whole poll
     * until then.
     */
    var pollAnswerItem: PollAnswerItem? = null

    fun startPoll() {
        view?.showLoading()
        // The use case takes its input as a field, so this assignment must come before execute.
        loadPoll.pollId = pollId
        view?.sendEvent("POLL_HOME", hashMapOf("POLL_ID" to loadPoll.pollId))
        execute(loadPoll, Consumer { poll -> renderPoll(poll) },
            Consumer { throwable ->
                view?.hideLoading()
                view?.manageError(throwable)
            })
    }

    private fun renderPoll(poll: Poll) {
        // An empty question id means there are no questions left
        if (poll.question.id.isEmpty()) {
            // Loading stays visible here, because finishPoll's callbacks hide it once the bubble
            // request ends.
            finishPoll()
        } else {
            view?.hideLoading()
            val listAnswers = ArrayList<PollAnswerItem>(poll.question.answers.size)

            for (answer in poll.question.answers) {
                // Each item carries the question id, so a later click identifies both the question
                // and the chosen answer.
                listAnswers.add(PollAnswerItem(poll.question.id, answer.code, answer.text))
            }

            view?.populate(poll.question, listAnswers)
        }
    }

    private fun finishPoll() {
        addBubbles.pollId = pollId
        view?.sendEvent("POLL_WIN", hashMapOf("POLL_ID" to addBubbles.pollId))
        execute(addBubbles, Consumer { response ->
            view?.hideLoading()
            // For example, 5 points shows the win screen with "5", while zero or a negative value
            // shows the no-win screen.
            if (response.actionPoints > 0) {
                view?.showWin(response.actionPoints.toString())
            } else {
                view?.showNoWin()
            }
        }, Consumer { throwable ->
            view?.hideLoading()
            view?.clearFields()
            view?.manageError(throwable)
        })
    }

    fun onClickAnswer(item : PollAnswerItem) {
        nextQuestion(item)
    }

    private fun nextQuestion(answerItem: PollAnswerItem) {
        // Stored before the request, so a failed request can be retried with the same answer
        // through reloadPoll.
        pollAnswerItem = answerItem
        view?.showLoading()
        loadNextPollQuestion.questionId = answerItem.id
        loadNextPollQuestion.code = answerItem.code
        val labels = hashMapOf("POLL_ID" to pollId)
        labels.put("POLL_QUESTION_ID", answerItem.id)
        labels.put("POLL_ANSWER_ID", answerItem.code)
        view?.sendEvent("POLL_ANSWER", labels)
        execute(loadNextPollQuestion, Consumer { poll -> renderPoll(poll) },
            Consumer { throwable ->
                view?.hideLoading()
                view?.clearFields()
                view?.manageError(throwable)
            })
    }

    fun reloadPoll() {
        // Resends the last answer if there is one, and otherwise starts again from the first
        // question.
        pollAnswerItem?.let {
            nextQuestion(it)
        } ?: startPoll()
    }

    fun getCountry() {
        // Only a success consumer is passed, so this call handles no error itself.
        execute(getCountry, Consumer {
            this.country = it
            view?.updateCountry(it)
        })
    }
}
