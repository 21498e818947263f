package com.torravio.forme.data.extensions

import com.torravio.forme.data.model.rewards.RewardDetailBody
import com.torravio.forme.data.model.rewards.RewardDetailBodyBottom
import com.torravio.forme.data.model.rewards.RewardDetailBodyDescription
import com.torravio.forme.data.model.rewards.RewardDetailBodyTop
import com.torravio.forme.data.model.rewards.RewardDetailBodyTopBubbles
import com.torravio.forme.data.model.rewards.RewardDetailButton
import com.torravio.forme.data.model.rewards.RewardDetailHeader
import com.torravio.forme.domain.model.rewards.BodyType
import com.torravio.forme.domain.model.rewards.DescriptionType
import com.torravio.forme.domain.model.rewards.Reward
import com.torravio.forme.domain.model.rewards.RewardDetail
import com.torravio.forme.domain.model.rewards.RewardExchanged
import com.torravio.forme.domain.model.rewards.TemplateType

/**
 * Strings default to empty, while stepId and bubbles are passed through unchanged.
 */
fun com.torravio.forme.data.model.rewards.Reward.map() = Reward(
    hid = hid.orEmpty(),
    id = id.orEmpty(),
    stepId = stepId,
    rcId = rcId.orEmpty(),
    title = title.orEmpty(),
    bubbles = bubbles,
    image = image.orEmpty(),
    category = category.orEmpty(),
    state = state.orEmpty()
)

/**
 * Each missing section is replaced by its default domain object, so callers get a complete detail
 * without null checks.
 */
fun com.torravio.forme.data.model.rewards.RewardDetail.map() = RewardDetail(
    template = template?.toTemplateType() ?: TemplateType.FINISH_TEMPLATE,
    header = header?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailHeader(),
    bodyTop = bodyTop?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailBodyTop(),
    body = body?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailBody(),
    bodyBottom = bodyBottom?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailBodyBottom(),
    button = button?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailButton()
)

/**
 * Without an action a default ActionData is used, and the two flags keep their values.
 */
fun RewardDetailButton.map() = com.torravio.forme.domain.model.rewards.RewardDetailButton(
    isActive = isActive,
    isPhysical = isPhysical,
    text = text.orEmpty(),
    action = action?.map() ?: com.torravio.forme.domain.model.action.ActionData()
)

fun RewardDetailBodyBottom.map() = com.torravio.forme.domain.model.rewards.RewardDetailBodyBottom(
    terms = terms.orEmpty()
)

/**
 * A missing isUrl means false, and an absent or unknown type becomes SHOW_CODE.
 */
fun RewardDetailBody.map() = com.torravio.forme.domain.model.rewards.RewardDetailBody(
    description = description?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailBodyDescription(),
    type = type?.toBodyType() ?: BodyType.SHOW_CODE,
    code = code.orEmpty(),
    imageCode = imageCode.orEmpty(),
    isUrl = isUrl ?: false
)

/**
 * An absent or unknown type becomes DESCRIPTION_PLAIN_TYPE.
 */
fun RewardDetailBodyDescription.map() = com.torravio.forme.domain.model.rewards.RewardDetailBodyDescription(
    text = text.orEmpty(),
    type = type?.toDescriptionType() ?: DescriptionType.DESCRIPTION_PLAIN_TYPE
)

fun RewardDetailBodyTop.map() = com.torravio.forme.domain.model.rewards.RewardDetailBodyTop(
    category = category.orEmpty(),
    title = title.orEmpty(),
    bubbles = bubbles?.map() ?: com.torravio.forme.domain.model.rewards.RewardDetailBodyTopBubbles()
)

fun RewardDetailBodyTopBubbles.map() = com.torravio.forme.domain.model.rewards.RewardDetailBodyTopBubbles(
    status = status.orEmpty(),
    price = price,
    text = text.orEmpty()
)

fun RewardDetailHeader.map() = com.torravio.forme.domain.model.rewards.RewardDetailHeader(
    image = image.orEmpty(),
    bubbles = bubbles
)


/**
 * The action is passed positionally, so it must stay the first constructor parameter of the domain
 * RewardExchanged.
 */
fun com.torravio.forme.data.model.rewards.RewardExchanged.map() = RewardExchanged(
    action?.map() ?: com.torravio.forme.domain.model.action.ActionData()
)
