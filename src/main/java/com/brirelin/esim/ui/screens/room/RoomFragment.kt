/*
 * Shows the chat room of one report: a collapsible card with the report's details above a chatkit
 * message list, a toolbar whose subtitle follows the operator's status, and the entry point for
 * video calls. onViewCreated reads the report and user from the arguments and builds the toolbar.
 * Each onResume makes this fragment the socket listener, refreshes the report from mccReport,
 * joins the room, rebuilds card and chat, and refills the adapter from adapterMessageList. Socket
 * callbacks then replace the messages, pick the operator from the room's users, copy report status
 * changes and open the call invitation screen. A call runs in Jitsi with a stored or freshly
 * fetched token, and a local broadcast receiver ends it on the socket when a participant leaves or
 * the conference ends.
 */
package com.brirelin.esim.ui.screens.room

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsetsController
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.shape.CornerFamily
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.callbacks.ConnectivityListener
import com.brirelin.esim.databinding.FragmentRoomBinding
import com.brirelin.esim.services.EventNames
import com.brirelin.esim.services.ScreenNames
import com.brirelin.esim.ui.screens.BaseFragmentWithSocket
import com.brirelin.esim.ui.screens.MainActivity
import com.brirelin.esim.utils.StorePreferences
import com.brirelin.esim.utils.Utils
import com.brirelin.esim.utils.firstLetterUpperCase
import com.brirelin.esim.utils.hideKeyboard
import com.brirelin.esim.utils.runOnUiThread
import com.brirelin.esim.utils.toggleAnimation
import com.brirelin.mcc.MCCApplication
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.chat.holders.DateHeaderViewHolder
import com.brirelin.mcc.chat.holders.IncomingMessageViewHolder
import com.brirelin.mcc.chat.holders.OutcomingMessageViewHolder
import com.brirelin.mcc.chat.holders.VideoCallMessageContentChecker
import com.brirelin.mcc.chat.holders.VideoCallMessageViewHolder
import com.brirelin.mcc.chat.models.CallState
import com.brirelin.mcc.chat.models.ChatAuthor
import com.brirelin.mcc.chat.models.ChatMessage
import com.brirelin.mcc.chat.models.ChatMessageViewType
import com.brirelin.mcc.chat.models.MessageType
import com.brirelin.mcc.chat.models.SocketMessage
import com.brirelin.mcc.chat.models.SocketUser
import com.brirelin.mcc.chat.models.StatusType
import com.brirelin.mcc.chat.models.getCallState
import com.brirelin.mcc.chat.models.isACall
import com.brirelin.mcc.chat.models.status
import com.brirelin.mcc.chat.models.toChatMessage
import com.brirelin.mcc.managers.IMCCSocketListener
import com.brirelin.mcc.model.CallToken
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportStatus
import com.brirelin.mcc.ui.screens.videoCallInvitation.VideoCallInvitationActivity
import com.brirelin.mcc.utils.localizeVideoCallRequest
import com.brirelin.mcc.utils.setExpireDate
import com.brirelin.mcc.utils.waitForHeight
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter
import org.jitsi.meet.sdk.BroadcastEvent
import org.jitsi.meet.sdk.BroadcastIntentHelper
import org.jitsi.meet.sdk.JitsiMeet
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.threeten.bp.format.DateTimeFormatter
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URL
import java.util.Date
import java.util.Locale

class RoomFragment : BaseFragmentWithSocket<RoomViewModel, FragmentRoomBinding>(),
    MessagesListAdapter.OnLoadMoreListener, ConnectivityListener, MessageInput.TypingListener,
    IMCCSocketListener {

    /**
     * Set in getRoomArguments, replaced from mccReport on each resume, and swapped for a copy with
     * the new status in onReportsUpdate; reading it before getRoomArguments has set it throws,
     * since it is lateinit.
     */
    lateinit var report: ReportItem
    /**
     * The user this device chats as, taken from the arguments and refreshed by matching id in
     * onUpdated; its id decides which messages count as own for read receipts and which room user
     * is not the operator.
     */
    private lateinit var currentUser: SocketUser

    /**
     * Call id from the arguments; together with the accept_call operation it lets onActiveCall
     * join that call directly instead of showing the invitation screen.
     */
    private var notificationCallId: String? = null
    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    private val startCallInvitation =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // On OK the invitation screen hands back a CallToken, which is stored for
                    // later calls and used to start the call; without that extra nothing happens.
                    result.data?.getParcelableExtra<CallToken>("call_token")?.let {
                        StorePreferences.getInstance().storeCallToken(it)
                        startVideoCallAction(it)
                    }
                }
                // Cancelling the invitation rejects the call on the socket; other result codes are
                // ignored.
                Activity.RESULT_CANCELED -> mccSocket.rejectCall()
            }
        }
    private lateinit var tvToolbarTextSwitcher: TextSwitcher
    private lateinit var tvToolbarTitle: TextView
    /**
     * The first room user whose id differs from currentUser; while it is null, updateToolbar
     * leaves the PROCESSING title unchanged and the CLOSED title falls back to the app name.
     */
    private var operatorUser: SocketUser? = null
    private lateinit var adapter: MessagesListAdapter<ChatMessage>
    /**
     * New messages are appended at the end, oldest first, which is the order messagesByPosition
     * reverses into layout positions; onUpdated replaces the whole list.
     */
    var adapterMessageList: MutableList<ChatMessage> = mutableListOf()
    /**
     * Whether the card shows its details; it starts false, so the first tap on the card opens it,
     * while scrolling or touching the list closes it again.
     */
    private var isReportCardOpen: Boolean = false
    private var users: List<SocketUser>? = null
    private var operation: String? = null
    /**
     * Time of the last video call request from the menu, used to ignore further requests for 30
     * seconds.
     */
    private var videoCallRequestDate: Date? = null
    /**
     * Kept so initChat can remove the listener it added on the previous resume.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Forwards Jitsi events delivered through LocalBroadcastManager; registered in
     * registerForBroadcastMessages and unregistered in onDestroy.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onBroadcastReceived(intent)
        }
    }


    /**
     * Builds a new adapter on every run, so callers refill it afterwards, as onResume does; it
     * also sets the view holders per message kind and the list's scroll, touch and input
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initChat() {
        val holders = MessageHolders()

        // Key under which the video call holder is registered; VideoCallMessageContentChecker
        // decides which messages get it, and incoming and outgoing messages share the same holder
        // and layout.
        val videoCallMessageContentType: Byte = 51
        holders.registerContentType(
            videoCallMessageContentType,
            VideoCallMessageViewHolder::class.java,
            R.layout.video_call_message_item,
            VideoCallMessageViewHolder::class.java,
            R.layout.video_call_message_item,
            VideoCallMessageContentChecker()
        )

        holders.setIncomingTextConfig(
            IncomingMessageViewHolder::class.java,
            R.layout.incoming_message_item
        )
        holders.setOutcomingTextConfig(
            OutcomingMessageViewHolder::class.java,
            R.layout.outcoming_message_item
        )
        holders.setDateHeaderConfig(
            DateHeaderViewHolder::class.java,
            R.layout.item_chat_date_header
        )

        // Avatars are not shown, so the image loader does nothing
        adapter = MessagesListAdapter(mccUser.user?.id, holders) { _, _, _ -> }
        // The adapter treats messages whose sender id equals mccUser's user id as outgoing;
        // onLoadMore is called by the adapter when older messages are wanted.
        adapter.setLoadMoreListener(this)
        binding.input.setTypingListener(this)
        binding.messagesList.setAdapter(adapter)
        // The sticky header starts hidden and is toggled by the scroll state below:
        // toggleAnimation(true) while dragging, false once the list is idle.
        binding.tvStickyDateHeader.visibility = View.GONE

        // initChat runs on every resume, so the listener of the previous run is removed first.
        scrollListener?.let(binding.messagesList::removeOnScrollListener)
        binding.messagesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        binding.tvStickyDateHeader.toggleAnimation(true)
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        binding.tvStickyDateHeader.toggleAnimation(false)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The list is indexed by layout position, date headers included. Any position
                // outside it gives null instead of throwing.
                val currentList = messagesByPosition()

                // Any scroll collapses an open report card.
                if (isReportCardOpen) visibilityOfRoomCard(true)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // With an empty list both positions are RecyclerView.NO_POSITION (-1); the lookup
                // then gives null and the loop ends after one pass.
                var position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                // Example: with positions [m3, m2, null, m1, null], first fully visible 1 and last
                // visible 3, the walk visits m2, the header slot and m1; the header ends on m1's
                // date and both m2 and m1 go to sendMessageRead.
                while (position <= lastVisiblePosition) {
                    try {
                        val message: ChatMessage? =
                            if (position >= 0 && position <= currentList.lastIndex) {
                                currentList[position]
                            } else null

                        //Get sticky date header from current last visible chat
                        message?.let {
                            // Each non-null message overwrites the text, so it ends on the last
                            // visible message: the localized TODAY string for today, otherwise
                            // day, short month and year formatted for the device locale.
                            binding.tvStickyDateHeader.text =
                                if (DateUtils.isToday(message.createdAt.time))
                                    requireContext().getString(R.string.TODAY)
                                        .firstLetterUpperCase(Locale.getDefault())
                                else
                                    DateTimeFormatter.ofPattern("d LLL u")
                                        .format(Utils.getLocaleDate(message.createdAt))

                            //Send Notification to Sender message has read
                            sendMessageRead(it)
                        }
                    } catch (e: Exception) {
                        // A failure at one position is logged with its stack trace at debug level
                        // and the walk goes on with the next position.
                        val sw = StringWriter()
                        val pw = PrintWriter(sw)
                        e.printStackTrace(pw)
                        pw.flush()
                        Log.d("exception", sw.toString())
                    }
                    if (position == lastVisiblePosition) break
                    position++
                }
            }
        }.also { scrollListener = it })

        /*
         * Collapse the report card when the list is touched
         * */
        binding.messagesList.setOnTouchListener { touchedView, event ->
            if (touchedView == binding.messagesList
                && (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_SCROLL)
                && isReportCardOpen
            ) {
                // Only a press or scroll on the list itself while the card is open collapses it.
                visibilityOfRoomCard(true)
            }
            // Returning false leaves the event unconsumed, so the list still scrolls while the
            // card collapses.
            false
        }
        // The send button sends the typed text as a text message marked LAST; returning true lets
        // MessageInput clear the field.
        binding.input.setInputListener {
            sendNewMessage(currentUser, it.toString(), MessageType.TEXT, ChatMessageViewType.LAST)
            true
        }
    }


    /**
     * Fills the report card from report and shows it; it runs on every resume, so texts, images
     * and status follow the latest report.
     */
    private fun initRoomCard() {

        binding.cvReportItem.visibility = View.VISIBLE
        report.reportType?.let { binding.tvTitle.text = it.title }

        report.createdAt?.let {
            // Abbreviated relative time against now; a minimum resolution of 0 lets it report
            // spans down to seconds.
            binding.tvReportCreatedAt.text =
                DateUtils.getRelativeTimeSpanString(
                    it.time,
                    Date().time,
                    0L,
                    DateUtils.FORMAT_ABBREV_RELATIVE
                )
        }

        // Once the card has a height, the list's top margin is set to it so the first messages are
        // not hidden under the card; reassigning layoutParams applies the change.
        binding.cvReportItem.waitForHeight {
            (binding.messagesList.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = this@waitForHeight.height
                binding.messagesList.layoutParams = this
            }
        }

        // A blank or missing note both show a dash, as the address does below.
        report.infoNote?.let {
            if (it.isBlank())
                binding.tvInfoNote.text = "-"
            else
                binding.tvInfoNote.text = it
        } ?: run {
            binding.tvInfoNote.text = "-"
        }

        report.reportType?.let { reportType ->
            reportType.icon?.fullpath?.let { iconPath ->
                val url = "${MainApplication.instance.baseUrl}service/$iconPath"
                // Icons are cached on disk with the report type's enum as signature, so each type
                // keeps its own cache entry; the logo shows while loading.
                Glide.with(binding.root.context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(ObjectKey(reportType.enum))
                    .placeholder(R.drawable.main_logo).into(binding.ivReportType)
            }
        }

        report.location?.address?.let {
            if (it.isBlank())
                binding.tvAddress.text = "-"
            else
                binding.tvAddress.text = it
        } ?: run {
            binding.tvAddress.text = "-"
        }

        // Only the first image is shown; an empty list leaves the photo view untouched.
        report.images?.let {
            if (it.isEmpty()) return@let
            val imageUrl = "${MainApplication.instance.baseUrl}service/${it.first().fullpath}"
            Glide.with(binding.ivEmergencyPhoto).load(imageUrl).into(binding.ivEmergencyPhoto)
                .waitForLayout()
            // All corners of the photo are rounded with radius 12 through its shape appearance.
            binding.ivEmergencyPhoto.shapeAppearanceModel =
                binding.ivEmergencyPhoto.shapeAppearanceModel
                    .toBuilder()
                    .setAllCorners(CornerFamily.ROUNDED, 12.0f)
                    .build()
        }

        // Passing the open flag as closeCard toggles the card: an open card closes, a closed one
        // opens.
        binding.cvReportItem.setOnClickListener {
            visibilityOfRoomCard(isReportCardOpen)
        }
        updateRoomCardStatus()
    }

    /**
     * Opens the call invitation screen with both users and the report; its result comes back to
     * startCallInvitation.
     */
    private fun requestCallInvitationScreen() {
        val intent = Intent(requireContext(), VideoCallInvitationActivity::class.java)
        intent.putExtra("operator_user", operatorUser)
        intent.putExtra("current_user", currentUser)
        intent.putExtra("room", report)
        // A stored token is passed only if it belongs to this report's room and is still valid, so
        // the invitation screen gets no token for another room.
        StorePreferences.getInstance().getCallToken()?.let { callToken ->
            if (callToken.roomName == report.id && callToken.isValid())
                intent.putExtra("call_token", callToken)
        }
        startCallInvitation.launch(intent)
        // Replaces the default transition with the push-up animations for the screen just
        // launched.
        requireActivity().overridePendingTransition(
            R.anim.catalyst_push_up_in, R.anim.catalyst_push_up_out
        )
    }

    /**
     * Shows the message at once, then sends it on the socket; if sending fails, onMessageSendError
     * removes it again by the same id.
     */
    private fun sendNewMessage(
        user: SocketUser,
        message: String,
        type: MessageType,
        viewType: ChatMessageViewType
    ) {
        // The id is the send time in milliseconds, shared by the chat message and the socket
        // message so the error callback can find both.
        val id = System.currentTimeMillis().toString()
        val author = ChatAuthor(user.id, user.displayName, "")
        val previousMessage = if (adapterMessageList.isNotEmpty()) adapterMessageList.last() else null
        val chatMessage = ChatMessage(
            id = id,
            user = author,
            text = message.localizeVideoCallRequest(binding.root.context),
            createdAt = Date(),
            messageType = type,
            viewType = viewType
        )


        // When the same user sent the previous message, that bubble is switched to OVAL and
        // redrawn, so only the newest in a run stays LAST, as setTypeForMessage does on reload.
        if (adapterMessageList.isNotEmpty() && adapterMessageList.last().user.id == user.id) {
            previousMessage!!.viewType = ChatMessageViewType.OVAL
            adapter.update(previousMessage)
        }

        // The newest message goes to adapter position 0 and to the end of adapterMessageList; the
        // adapter shows the localized text.
        adapter.addToStart(chatMessage, true)
        adapterMessageList.add(chatMessage)

        // The socket message carries the text as passed in, not the localized one.
        val socketMessage = SocketMessage.newMessage(id, message, user)
        mccSocket.sendMessage(socketMessage, false)
    }

    /**
     * Reacts only to messages from other users: a call waiting for an answer opens the invitation
     * screen, and a message already on screen is marked read right away.
     */
    override fun onNewMessage(message: SocketMessage) {
        super<IMCCSocketListener>.onNewMessage(message)
        if (currentUser.id != message.userId) {

            if (message.toChatMessage(binding.root.context).getCallState() == CallState.WAITING_ANSWER) {
                // The message's id becomes the socket's current call, which onMessageUpdate
                // compares to end the call.
                mccSocket.callID = message.id
                requestCallInvitationScreen()
            }

            // The position snapshot is taken before switching to the UI thread; the same walk as
            // in onScrolled then matches visible positions against the new message's id.
            val currentList = messagesByPosition()
            runOnUiThread {
                val layoutManager = binding.messagesList
                    .layoutManager as LinearLayoutManager
                var position = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                while (position <= lastVisiblePosition) {
                    val visibleMessage: ChatMessage? =
                        if (position >= 0 && position <= currentList.lastIndex) {
                            currentList[position]
                        } else null
                    visibleMessage?.let {
                        if (message.id == it.id) sendMessageRead(it)
                    }
                    if (position == lastVisiblePosition) break
                    position++
                }
            }
        }
    }

    override fun getViewBinding() = FragmentRoomBinding.inflate(layoutInflater)
    override fun getViewModel() = RoomViewModel::class.java
    override fun getClassName() = RoomFragment::class.java.simpleName
    override fun getScreenName() = ScreenNames.REPORT_DETAIL.screenName
    /**
     * Reads the arguments first, since getRoomArguments pops back when the report or user is
     * missing, then styles the system bars and builds the custom toolbar inside MainActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        getRoomArguments()
        // Registers this fragment for onConnectionLost and onConnectionAvailable; onRoomClosed
        // clears it again.
        connectivityListener = this
        activity?.let {
            (it as MainActivity).apply {
                setSupportActionBar(binding.roomToolbar)

                window.statusBarColor = ContextCompat.getColor(it, R.color.colorPrimary)
                window.navigationBarColor = Color.BLACK
                // On API 30 and later both light-bar flags are cleared (value 0 under the mask),
                // so bar icons draw light over the primary status bar and black navigation bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.decorView.windowInsetsController?.let { controller ->
                        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                    }
                }

                // Needed for onCreateOptionsMenu to add the room menu; updateToolbar turns it off
                // again for closed reports.
                setHasOptionsMenu(true)
                binding.roomToolbar.addView(
                    this@RoomFragment.layoutInflater.inflate(
                        R.layout.fragment_room_toolbar,
                        binding.root,
                        false
                    )
                )
                // Both views come from the inflated toolbar layout and are lateinit, so
                // updateToolbar must not run before this block.
                tvToolbarTitle = binding.roomToolbar.findViewById(R.id.tvToolbarTitle)
                tvToolbarTitle.text = getString(R.string.app_name)

                tvToolbarTextSwitcher = binding.roomToolbar.findViewById(R.id.tvToolbarSubtitle)

                tvToolbarTextSwitcher.setInAnimation(context, R.anim.text_switch_anim_in)
                tvToolbarTextSwitcher.setOutAnimation(context, R.anim.text_switch_anim_out)
                // setCurrentText swaps without animation; updateToolbar later uses setText for an
                // animated change.
                tvToolbarTextSwitcher.setCurrentText(getString(R.string.PLEASE_WAIT))

                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                    // The back arrow is tinted white before it becomes the up indicator.
                    val upArrow = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_arrow_back
                    )?.apply {
                        setTint(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.white
                            )
                        )
                    }
                    setHomeAsUpIndicator(upArrow)
                }

            }
        }

    }


    /**
     * Ends the call on the socket and asks the running Jitsi activity to hang up through a local
     * broadcast.
     */
    private fun finishJitsiCall() {
        mccSocket.leaveCall()
        val hangupIntent = BroadcastIntentHelper.buildHangUpIntent()
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(hangupIntent)
    }


    /*
     * Get room details from arguments
     * */
    private fun getRoomArguments() {
        // Without an operation extra the value is standard; only accept_call changes behavior, in
        // onActiveCall.
        operation = arguments?.getString("operation") ?: "standard"
        notificationCallId = arguments?.getString("notification_call_id")
        // Both the report and the user must be present; the return inside the nested let skips the
        // pop below.
        arguments?.getParcelable<ReportItem>("report")?.let {
            report = it
            arguments?.getParcelable<SocketUser>("user")?.let { user ->
                currentUser = user
                return
            }
        }
        // Reached when either argument is missing: the back stack is popped up to and including
        // homeFragment.
        findNavController().popBackStack(R.id.homeFragment, true)
    }

    /**
     * Fetches a call token for the room and, on success, stores it and joins the call; each
     * failure kind shows an error dialog and no call starts.
     */
    private fun getTokenForVideoCall(roomID: String, callId: String?) {
        viewModel.getTokenForCall(roomID)
            .observe(viewLifecycleOwner) { response ->
                when (response) {
                    is MCCResponse.Success -> {
                        // The copy adds setExpireDate(expiresIn) and the room id to the returned
                        // token before it is stored and used.
                        val token = response.data.copy(
                            response.data.token,
                            response.data.expiresIn,
                            setExpireDate(response.data.expiresIn),
                            roomID
                        )
                        StorePreferences.getInstance().storeCallToken(token)
                        joinCall(token, callId)
                    }
                    is MCCResponse.ApiError -> {
                        MainApplication.instance.showErrorDialog(
                            binding.root.context,
                            response.data.message ?: resources.getString(R.string.UNKNOWN_ERROR)
                        )
                    }
                    is MCCResponse.NetworkError -> {
                        MainApplication.instance
                            .showErrorDialog(binding.root.context, R.string.NETWORK_ERROR)
                    }
                    is MCCResponse.UnknownError -> {
                        MainApplication.instance
                            .showErrorDialog(binding.root.context, R.string.UNKNOWN_ERROR)
                    }
                    else -> {}
                }
            }
    }


    /*
     * Set view visibility and etc(GONE, input => text)while report status changes
     * */
    private fun initRoomViews() {
        // PROCESSING shows the input and keeps typed text; PENDING shows it and CLOSED hides it,
        // both clearing text, focus and keyboard; other statuses change nothing. The early returns
        // only leave the lambda, so updateToolbar runs in every case.
        runOnUiThread {
            when (report.status) {
                ReportStatus.PROCESSING -> {
                    binding.input.visibility = View.VISIBLE
                    return@runOnUiThread
                }
                ReportStatus.PENDING -> {
                    binding.input.visibility = View.VISIBLE
                }
                ReportStatus.CLOSED -> {
                    binding.input.visibility = View.GONE
                }
                else -> return@runOnUiThread
            }
            binding.input.apply {
                clearFocus()
                getInputEditText().text = null
                hideKeyboard()
            }
        }
        updateToolbar()

    }

    /**
     * Sets the socket's call id, then starts Jitsi with the given token only when it is for this
     * report's room and valid; a missing, foreign or invalid token is replaced by fetching a new
     * one, which does nothing when report.id is null.
     */
    private fun joinCall(token: CallToken?, callId: String?) {
        mccSocket.callID = callId
        if (token == null) runOnUiThread { report.id?.let { getTokenForVideoCall(it, callId) } }
        else if (token.roomName == report.id && token.isValid()) {
            StorePreferences.getInstance().storeCallToken(token)
            startVideoCallAction(token)
        } else {
            runOnUiThread { report.id?.let { getTokenForVideoCall(it, callId) } }
        }
    }

    /**
     * Marks this report as the app's current room, picks the operator, refills adapterMessageList
     * from the socket's cached messages and joins the socket room if needed.
     */
    private fun joinRoom() {
        MainApplication.instance.apply {
            currentRoom = report
        }

        users = mccSocket.getUsers().toMutableList()
        if (users != null && users!!.isNotEmpty())
            // The operator is the first user whose id differs from currentUser; any further users
            // are ignored.
            operatorUser = users!!.firstOrNull {
                it.id != currentUser.id
            }

        val messages = mccSocket.getMessages()
        adapterMessageList.clear()
        messages?.let { list ->
            if (list.isEmpty()) return@let
            for (message: SocketMessage in list) {
                // adapterMessageList is refilled from the socket, so a resume does not repeat them.
                adapterMessageList.add(message.toChatMessage(requireContext()))
            }
        }

        // The user id is set on every call, but joinRoom on the socket runs only when its roomName
        // differs from this report, so repeated resumes and reconnects do not join again.
        currentUser.id?.let(mccSocket::setUserID)
        val reportId = report.id
        if (reportId != null && mccSocket.roomName != reportId) {
            mccSocket.joinRoom(reportId)
        }
    }

    /**
     * Tracks the Jitsi screen view when a conference is about to start and ends the call when a
     * participant leaves or the conference ends; a null intent is ignored.
     */
    private fun onBroadcastReceived(intent: Intent?) {
        if (intent != null) {
            val event: BroadcastEvent = BroadcastEvent(intent)
            when (event.type) {
                BroadcastEvent.Type.CONFERENCE_WILL_JOIN -> {
                    MainApplication.instance.trackScreenView(
                        JitsiMeetActivity::class.java.simpleName,
                        ScreenNames.VIDEO_CALL.screenName
                    )
                }
                else -> {}
            }

            if (event.type == BroadcastEvent.Type.PARTICIPANT_LEFT || event.type == BroadcastEvent.Type.CONFERENCE_TERMINATED) {
                finishJitsiCall()
            }
        }
    }


    /**
     * Leaves the socket room only when the report has an id; the connectivity listener and the
     * app's current room are cleared in the callback passed to leaveRoom.
     */
    private fun onRoomClosed() {
        if (report.id == null) return
        mccSocket.leaveRoom {
            connectivityListener = null
            MainApplication.instance.apply {
                currentRoom = null
            }
        }
    }

    /**
     * Listens for every Jitsi broadcast event type; onBroadcastReceived picks the ones it handles.
     */
    private fun registerForBroadcastMessages() {
        val intentFilter = IntentFilter()

        for (type: BroadcastEvent.Type in BroadcastEvent.Type.values()) {
            intentFilter.addAction(type.action)
        }

        // A receiver left from an earlier call is dropped first, so each event arrives once.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * The messages by the adapter's layout positions, newest first; the date header that follows
     * each day's oldest message is null here.
     */
    private fun messagesByPosition(): List<ChatMessage?> = adapterMessageList.asReversed().let { list ->
        list.flatMapIndexed { i, message ->
            if (i == list.lastIndex || !DateFormatter.isSameDay(message.createdAt, list[i + 1].createdAt))
                // Example: for oldest-first [m1 yesterday, m2 today, m3 today] the reversed list
                // is [m3, m2, m1]; m3 shares m2's day and stays alone, m2 differs from m1 and gets
                // a null after it, m1 is last and gets one too, giving [m3, m2, null, m1, null].
                listOf(message, null)
            else listOf(message)
        }
    }

    /*
    * Send event to sender message has read
     *
     * @param chatMessage: represent message
    * */
    private fun sendMessageRead(chatMessage: ChatMessage) {
        // Own messages and call messages are never marked read.
        if (chatMessage.user.id == currentUser.id || chatMessage.isACall()) return
        // A message without statuses is reported read once.
        if (chatMessage.statuses == null || chatMessage.statuses!!.isEmpty()) {
            chatMessage.id?.let(mccSocket::readMessage)
            return
        }
        // Otherwise readMessage is sent once for each status whose type is not READ, so a message
        // whose only status is READ sends nothing.
        for (chatStatus in chatMessage.statuses!!) {
            if (chatStatus.type !== StatusType.READ) {
                chatMessage.id?.let(mccSocket::readMessage)
            }
        }
    }

    /**
     * Gives each message its bubble type from the next one and returns the messages to show.
     * Example: same-day a and b by user 1, then c by user 2, gives a OVAL, b LAST, c LAST; a call
     * in the next slot or a new day makes the current one LAST.
     */
    private fun setTypeForMessage(list: List<ChatMessage>): List<ChatMessage> {
        val messageList = mutableListOf<ChatMessage>()
        for (i in list.indices) {
            val message = list[i]
            val type = if (i + 1 < list.size)
                if (!list[i + 1].isACall() && list[i + 1].user.id == message.user.id
                    && DateFormatter.isSameDay(list[i + 1].createdAt, message.createdAt)
                ) ChatMessageViewType.OVAL else ChatMessageViewType.LAST
            else ChatMessageViewType.LAST

            message.viewType = type

            // Calls waiting for an answer or in progress still get a view type but are left out of
            // the returned list, while the input list keeps them.
            if (message.getCallState() != CallState.WAITING_ANSWER
                && message.getCallState() != CallState.IN_PROGRESS
            ) {

                messageList.add(message)

            }
        }
        return messageList
    }

    /**
     * Sets the default conference options to the backend server with the call token and the listed
     * features off, then opens the socket's room in JitsiMeetActivity and starts listening for its
     * broadcasts.
     */
    private fun startJitsi(token: CallToken) {
        val url = URL(MCCApplication.instance.baseUrl)
        val defaultOptions = JitsiMeetConferenceOptions.Builder()
            .setServerURL(url)
            .setToken(token.token)
            .setAudioMuted(false).setVideoMuted(false).setAudioOnly(false)
            .setFeatureFlag("security-options.enabled", false)
            .setFeatureFlag("pip.enabled", false)
            .setFeatureFlag("raise-hand.enabled", false)
            .setFeatureFlag("meeting-password.enabled", false)
            .setFeatureFlag("invite.enabled", false)
            .setFeatureFlag("add-people.enabled", false)
            .setFeatureFlag("video-share.enabled", false)
            .setFeatureFlag("calendar.enabled", false)
            .setFeatureFlag("video-mute.enabled", false)
            .setFeatureFlag("chat.enabled", false)
            .setFeatureFlag("live-streaming.enabled", false)
            .setFeatureFlag("recording.enabled", false)
            .setFeatureFlag("audio-mute.enabled", false)
            .setFeatureFlag("audio-only.enabled", false)
            .setFeatureFlag("notifications.enabled", false)
            .setFeatureFlag("close-captions.enabled", false)
            .setFeatureFlag("calendar.enabled", false)
            .setFeatureFlag("video-mute.enabled", false)
            .setWelcomePageEnabled(false)
            .build()
        JitsiMeet.setDefaultConferenceOptions(defaultOptions)


        // The room name is the socket's current room, the one joinRoom compares with the report
        // id, not a field of the token.
        val options = JitsiMeetConferenceOptions.Builder().setRoom(mccSocket.roomName)
            .build()
        requireContext().apply {
            JitsiMeetActivity.launch(this, options)
        }

        // Registered after the launch; the receiver stays registered until onDestroy.
        registerForBroadcastMessages()
    }

    /**
     * Joins the call on the socket, logs the join event, then opens Jitsi with the token.
     */
    private fun startVideoCallAction(token: CallToken) {
        mccSocket.joinCall()
        MainApplication.instance.trackEvents(EventNames.JOIN_VIDEO_CALL.eventName)
        startJitsi(token)
    }

    /**
     * Maps PROCESSING, PENDING and CLOSED to a status label and bar color on the card; any other
     * status leaves both as they are.
     */
    private fun updateRoomCardStatus() {
        runOnUiThread {
            when (report.status) {
                ReportStatus.PROCESSING -> {
                    binding.tvStatus.text = getString(R.string.REPORT_PROCESSING)
                    binding.viewReportStatus.setBackgroundColor(
                        ContextCompat.getColor(binding.root.context, R.color.processing)
                    )
                }
                ReportStatus.PENDING -> {
                    binding.tvStatus.text = getString(R.string.REPORT_PENDING)
                    binding.viewReportStatus.setBackgroundColor(
                        ContextCompat.getColor(binding.root.context, R.color.pending)
                    )
                }
                ReportStatus.CLOSED -> {
                    binding.tvStatus.text = getString(R.string.REPORT_CLOSED)
                    binding.viewReportStatus.setBackgroundColor(
                        ContextCompat.getColor(binding.root.context, R.color.closed)
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * PENDING shows the app name and a waiting text; PROCESSING shows the operator's name and
     * status; CLOSED shows the operator's name if known, a closed text, and removes the menu. Each
     * branch stops when the activity or its action bar is gone.
     */
    private fun updateToolbar() {
        runOnUiThread {
            when (report.status) {
                ReportStatus.PENDING -> {
                    val mainActivity = activity as MainActivity? ?: return@runOnUiThread
                    val supportActionBar = mainActivity.supportActionBar ?: return@runOnUiThread
                    setHasOptionsMenu(true)
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                    tvToolbarTitle.text = getString(R.string.app_name)
                    tvToolbarTextSwitcher.setCurrentText(getString(R.string.WAITING_FOR_ANSWER))
                }
                ReportStatus.PROCESSING -> {

                    val mainActivity = activity as MainActivity? ?: return@runOnUiThread
                    val supportActionBar = mainActivity.supportActionBar ?: return@runOnUiThread
                    setHasOptionsMenu(true)
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                    // Without an operator, title and subtitle stay as they were.
                    val operator = operatorUser ?: return@runOnUiThread
                    tvToolbarTitle.text = operator.displayName
                    // The subtitle is only set when its text changes, so repeated user updates do
                    // not replay the switch animation.
                    if ((tvToolbarTextSwitcher.currentView as TextView).text != operator.status(mainActivity.applicationContext))
                        tvToolbarTextSwitcher.setText(
                            operator.status(
                                mainActivity.applicationContext
                            )
                        )
                }
                ReportStatus.CLOSED -> {
                    val mainActivity = activity as MainActivity? ?: return@runOnUiThread
                    val supportActionBar = mainActivity.supportActionBar ?: return@runOnUiThread
                    // Removing the options menu hides the video call request for closed reports.
                    setHasOptionsMenu(false)
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                    operatorUser?.let {
                        tvToolbarTitle.text = it.displayName
                    } ?: run {
                        tvToolbarTitle.text = getString(R.string.app_name)
                    }

                    tvToolbarTextSwitcher.setCurrentText(getString(R.string.CALL_CLOSED))

                }
            }
        }
    }

    /**
     * closeCard true hides the note, address and photo rows, shows the arrow and makes the type
     * icon invisible; false does the reverse, with the icon at 0.1 alpha and the photo only when
     * there are images.
     */
    private fun visibilityOfRoomCard(closeCard: Boolean) {
        if (closeCard) {
            isReportCardOpen = false
            binding.apply {
                tvInfoNote.visibility = View.GONE
                icInfoNote.visibility = View.GONE
                tvAddress.visibility = View.GONE
                icAddress.visibility = View.GONE
                icArrowDown.visibility = View.VISIBLE
                ivEmergencyPhoto.visibility = View.GONE
                ivReportType.alpha = 0f
            }
        } else {
            isReportCardOpen = true
            binding.apply {
                tvInfoNote.visibility = View.VISIBLE
                icInfoNote.visibility = View.VISIBLE
                tvAddress.visibility = View.VISIBLE
                icAddress.visibility = View.VISIBLE
                icArrowDown.visibility = View.GONE
                ivReportType.alpha = 0.1f
                report.images?.let {
                    if (it.isNotEmpty()) {
                        ivEmergencyPhoto.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /*
     * Override events
     * */
    override fun onActiveCall(message: SocketMessage) {
        // Opened from a notification with accept_call and a call id, the stored token, possibly
        // null, is used to join at once; operation is cleared so this happens only once. Every
        // other active call opens the invitation screen.
        if (operation == "accept_call" && notificationCallId != null) {
            val callToken = StorePreferences.getInstance().getCallToken()
            operation = null
            joinCall(callToken, notificationCallId)
        } else {
            mccSocket.callID = message.id
            requestCallInvitationScreen()
        }
    }

    /**
     * Asks the socket for messages older than the first, oldest entry; with an empty list nothing
     * is requested.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        adapterMessageList.firstOrNull()?.let {
            mccSocket.getMessages(it.createdAt)
        }

    }

    /**
     * After the listener's default handling, a connection error clears the socket.
     */
    override fun onConnectError(data: Array<Any>) {
        super<IMCCSocketListener>.onConnectError(data)
        mccSocket.clear()
    }

    override fun onBackPressed() {
        // Leaves the socket room before the usual back handling.
        onRoomClosed()
        super.onBackPressed()
    }

    override fun onConnectionLost() {
        runOnUiThread {
            // Shows the error banner with a check-connection text.
            binding.clErrorView.visibility = View.VISIBLE
            binding.tvError.text = getString(R.string.PLEASE_CHECK_YOUR_CONNECTION)
        }

    }

    /**
     * Hides the banner and, when the socket is already connected, runs joinRoom again to reload
     * users and messages.
     */
    override fun onConnectionAvailable() {
        runOnUiThread {
            binding.clErrorView.visibility = View.GONE
            binding.tvError.text = ""
            if (mccSocket.isConnected())
                joinRoom()

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.room_header, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        // Drops the Jitsi receiver; LocalBroadcastManager ignores a receiver that was never
        // registered.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onJoinRoom(didLogin: Boolean) {
        super<IMCCSocketListener>.onJoinRoom(didLogin)
        // After a successful login into the room the operator is chosen again from the socket's
        // users, as in joinRoom.
        if (didLogin) {
            users = mccSocket.getUsers().toMutableList()
            if (users != null && users!!.isNotEmpty())
                operatorUser = users!!.firstOrNull {
                    it.id != currentUser.id
                }
        }
    }

    override fun onMessageSendError(messageID: String?) {
        super<IMCCSocketListener>.onMessageSendError(messageID)
        runOnUiThread {
            // Removes the message that failed to send from both the adapter and
            // adapterMessageList, by the id sendNewMessage gave it.
            adapter.deleteById(messageID)
            adapterMessageList.removeAll { it.id == messageID }
        }
    }

    override fun onMessageUpdate(message: SocketMessage) {
        super<IMCCSocketListener>.onMessageUpdate(message)
        val currentCallID = mccSocket.callID
        // Ends the running call when the current call's message no longer reports it active,
        // including when the message has no content.
        if (message.type === MessageType.CALL && message.id == currentCallID) {
            if (message.content == null || message.content!!.isCallActive != true) {
                finishJitsiCall()


            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Requests are limited to one per 30 seconds: after a request at 0 s, a tap at 29 s gives
        // 29 < 30 and is ignored, while one at 30 s goes through. Only PROCESSING and PENDING
        // reports send the fixed request text; other statuses send nothing but still consume the
        // tap.
        return if (id == R.id.videoCallRequest) {
            if (videoCallRequestDate != null) {
                val currentTime = System.currentTimeMillis()
                val requestTime = videoCallRequestDate!!.time
                val secondsSinceRequest = (currentTime - requestTime) / 1000
                if (secondsSinceRequest < 30) return true
            }
            when (report.status) {
                ReportStatus.PROCESSING -> {
                    videoCallRequestDate = Date()
                    MainApplication.instance.trackEvents(EventNames.SEND_VIDEO_CALL_MESSAGE.eventName)
                    sendNewMessage(
                        currentUser, "Lütfen beni görüntülü arayın.",
                        MessageType.TEXT, ChatMessageViewType.LAST
                    )
                }
                ReportStatus.PENDING -> {
                    videoCallRequestDate = Date()
                    MainApplication.instance.trackEvents(EventNames.SEND_VIDEO_CALL_MESSAGE.eventName)
                    sendNewMessage(
                        currentUser, "Lütfen beni görüntülü arayın.",
                        MessageType.TEXT, ChatMessageViewType.LAST
                    )
                }
                else -> Unit
            }
            return true
        } else if (id == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onReportsUpdate(reports: List<ReportItem>) {
        // Every report goes to mccReport, but only the status of the one matching this room is
        // copied into report.
        if (reports.isNullOrEmpty()) return
        reports.forEach { reportItem ->
            mccReport.updateReport(reportItem)
            if (reportItem.id == report.id)
                // copy keeps everything else from the current report and takes only the new
                // status.
                report = report.copy(status = reportItem.status)
        }
        // Card and input are refreshed once after all reports, even if none matched this room.
        updateRoomCardStatus()
        initRoomViews()
    }


    override fun onResume() {
        super.onResume()
        // Set first so socket callbacks during the rest of resume reach this fragment.
        mccSocket.socketListener = this@RoomFragment
        // report is refreshed from mccReport. If it is missing, a pop back to home is posted
        // and the rest of resume still runs with the old report.
        mccReport.getReport(report.id)?.let {
            report = it
        } ?: runOnUiThread { findNavController().popBackStack(R.id.homeFragment, true) }

        // joinRoom refills adapterMessageList only when connected; otherwise onSocketConnect runs
        // it later.
        mccSocket.apply {
            if (isConnected()) joinRoom()
        }

        // initChat creates a new adapter, which the block below refills.
        initRoomViews()
        initRoomCard()
        initChat()

        if (this::adapter.isInitialized) {
            runOnUiThread {
                adapter.clear()
                // addToEnd with reverse true puts the newest message at position 0, matching
                // messagesByPosition.
                adapter.addToEnd(setTypeForMessage(adapterMessageList), true)
            }
        }

    }

    override fun onSocketAuthError() {
        super<IMCCSocketListener>.onSocketAuthError()
        // An auth error requests a new JWT for the socket on the UI thread.
        runOnUiThread { getJWTForSocket() }
    }

    override fun onSocketConnect() {
        // Joins the room once the socket connects.
        runOnUiThread { joinRoom() }
    }

    override fun onStartTyping() {
        // Typing state from MessageInput is passed on to the socket.
        mccSocket.setTyping(true)
    }

    override fun onStopTyping() {
        mccSocket.setTyping(false)
    }

    override fun onJWTForSocketError() {
    }


    override fun onUpdated(id: String?, list: List<SocketUser>) {
        // Refreshes currentUser by id, then makes the first other user the operator and updates
        // the toolbar; an exception is printed and skips the remaining steps.
        try {
            list.firstOrNull {
                it.id == currentUser.id
            }?.let {
                currentUser = it
            }
            list.firstOrNull {
                it.id != currentUser.id
            }?.let {
                operatorUser = it
            }

            users = list.toMutableList()
            updateToolbar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onUpdated(id: String, list: List<SocketMessage>, hasChanges: Boolean) {
        // Converts every socket message, then replaces adapterMessageList and redraws the adapter
        // with view types; before initChat has created the adapter the new list is dropped.
        val messageList = mutableListOf<ChatMessage>()
        for (message: SocketMessage in list) {
            messageList.add(message.toChatMessage(binding.root.context))
        }

        if (this::adapter.isInitialized) {
            adapterMessageList = messageList
            runOnUiThread {
                adapter.clear()
                adapter.addToEnd(setTypeForMessage(adapterMessageList), true)
            }
        }


    }

}
