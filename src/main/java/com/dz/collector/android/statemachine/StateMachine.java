/*
 * Turns a stream of requested player states into analytics events: callers pass each target state
 * to setState, which checks it against the transition table stored on the State constants, runs
 * the old state's exit handler, switches state, then runs the new state's entry handler. The
 * handlers, wired in the constructor, log a DZ_EVENT line and hand the incoming EventMessage to
 * the collector. Boolean flags on this object remember stalls, whether content or an ad has
 * started, and whether it was paused, so handlers add stall_end, media_loaded, playback_start and
 * resume at the right moments.
 */
package com.dz.collector.android.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dz.collector.android.collector.DZEventCollector;
import com.dz.collector.android.v2.EventMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * EventMessage|State Machine for player events
 *
 * Purpose of this is to define them: enum needed
 * - to describe all valid states
 * - describe how the states are related to each other
 *   - define valid transitions
 */
public class StateMachine {
    final private static String TAG = "StateMachine";
    /**
     * Current state, starting at IDLE; setState changes it only when the target differs from it
     * and is in the current state's table.
     */
    private AtomicReference<State> mCurrentState = new AtomicReference<State>();
    /**
     * Publicly readable name of the last entered state that had a player-state name; states whose
     * name is null leave the previous value in place.
     */
    public AtomicReference<String> mPlayerState = new AtomicReference<>();

    // Keeping track of player state so that stall_end, playback_start,
    // and resume can be inserted as appropriate
    private boolean mIsStalling;
    /**
     * True from the first CT_PLAYING entry until IDLE or CT_REQUESTED is entered; while false,
     * leaving CT_BUFFERING emits media_loaded and entering CT_PLAYING emits playback_start.
     */
    private boolean mIsContentStarted;
    /**
     * Set on CT_PAUSED entry and cleared when CT_PLAYING emits resume, so one pause yields at most
     * one resume.
     */
    private boolean mIsContentPaused;
    /**
     * Ad counterparts of the two content flags; AD_REQUESTED, AD_COMPLETED, AD_SKIPPED and
     * AD_ERROR reset both, so each ad gets its own playback_start.
     */
    private boolean mIsAdStarted;
    private boolean mIsAdPaused;

    /**
     * Read only by the timeout branch of setState; the handlers below call the collector passed in
     * as the constructor parameter, which is the same object stored here.
     */
    private AtomicReference<DZEventCollector> dzEventCollector = new AtomicReference<>();
    // The handlers this machine set, copied from the shared State constants at the end of the
    // constructor. setState runs these, so a later StateMachine does not take over its events.
    private final Map<State, StateEntryHandler> mEntryHandlers = new HashMap<>();
    private final Map<State, StateExitHandler> mExitHandlers = new HashMap<>();

    /**
     * The transition tables and handlers are stored on the shared State constants, not on this
     * object. A second StateMachine rewires the handlers onto its own collector and flags, and
     * adds the same transitions again; each machine keeps and runs its own copy of its handlers.
     */
    public StateMachine(DZEventCollector dzEventCollector) {
        // set the initial state
        this.dzEventCollector.set(dzEventCollector);
        // IDLE also seeds mPlayerState with its player-state name before any transition.
        mCurrentState.set(State.IDLE);
        mPlayerState.set(State.IDLE.mPlayerStateName);

        // setup state transitions

        // Content play
        State.IDLE.addTransition(State.CT_REQUESTED)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.AD_REQUESTED)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.AD_BREAK_STARTED)
                .addTransition(State.AD_PLAYING)
                .addTransition(State.AD_ERROR)
                .addTransition(State.CT_COMPLETED)
                .addTransition(State.CT_ERROR);

        // A target absent from a state's table makes setState log an invalid transition and keep
        // the current state. The IDLE table above lets playback begin at CT_PLAYING without
        // CT_REQUESTED, in which case no media_request is emitted.
        State.CT_REQUESTED.addTransition(State.CT_BUFFERING)
                .addTransition(State.CT_SKIPPED)
                .addTransition(State.CT_ERROR)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.IDLE)
                .addTransition(State.AD_BREAK_STARTED);

        State.CT_BUFFERING.addTransition(State.CT_PLAYING)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.CT_SEEKING)
                .addTransition(State.CT_SKIPPED)
                .addTransition(State.CT_ERROR)
                .addTransition(State.CT_REQUESTED); // back-to-back content

        State.CT_PLAYING.addTransition(State.AD_ERROR)
                .addTransition(State.CT_BUFFERING)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.CT_SEEKING)
                .addTransition(State.CT_COMPLETED)
                .addTransition(State.CT_SKIPPED)
                .addTransition(State.CT_ERROR)
                .addTransition(State.AD_REQUESTED)
                .addTransition(State.CT_REQUESTED) // back-to-back content
                .addTransition(State.AD_BREAK_STARTED);

        State.CT_PAUSED.addTransition(State.IDLE)
                .addTransition(State.CT_BUFFERING)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.CT_SEEKING)
                .addTransition(State.CT_SKIPPED)
                .addTransition(State.CT_ERROR)
                .addTransition(State.CT_REQUESTED); // back-to-back content

        State.CT_SEEKING.addTransition(State.CT_BUFFERING)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.CT_SEEKED)
                .addTransition(State.CT_COMPLETED)
                .addTransition(State.CT_SKIPPED)
                .addTransition(State.CT_ERROR)
                .addTransition(State.CT_REQUESTED) // back-to-back content
                .addTransition(State.AD_BREAK_STARTED);

        State.CT_SEEKED.addTransition(State.CT_BUFFERING)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.CT_COMPLETED)
                .addTransition(State.CT_SKIPPED)
                .addTransition(State.CT_ERROR)
                .addTransition(State.CT_REQUESTED) // back-to-back content
                .addTransition(State.AD_BREAK_STARTED);

        // After playback_complete only IDLE or new content is accepted; a pause, seek or ad
        // request from here is logged as invalid and ignored.
        State.CT_COMPLETED.addTransition(State.IDLE)
                .addTransition(State.CT_REQUESTED); // back-to-back content

        // Skipped and errored content accept nothing but a fresh CT_REQUESTED, so the player must
        // report new content before further content events count.
        State.CT_SKIPPED.addTransition(State.CT_REQUESTED); // back-to-back content

        State.CT_ERROR.addTransition(State.CT_REQUESTED); // back-to-back content

        // Ad play

        State.AD_REQUESTED.addTransition(State.AD_PLAYING)
                .addTransition(State.AD_BREAK_STARTED)
                .addTransition(State.IDLE)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.AD_BUFFERING)
                .addTransition(State.AD_ERROR)
                .addTransition(State.AD_BREAK_ENDED);

        // Among ad states, only AD_REQUESTED, AD_SKIPPED and AD_BREAK_ENDED list a content state
        // or IDLE as a target; the others lead only to ad states.
        State.AD_BUFFERING.addTransition(State.AD_PLAYING)
                .addTransition(State.AD_PAUSED)
                .addTransition(State.AD_SEEKING)
                .addTransition(State.AD_SKIPPED)
                .addTransition(State.AD_ERROR);

        State.AD_PLAYING.addTransition(State.AD_BUFFERING)
                .addTransition(State.AD_PAUSED)
                .addTransition(State.AD_SEEKING)
                .addTransition(State.AD_COMPLETED)
                .addTransition(State.AD_SKIPPED)
                .addTransition(State.AD_ERROR);

        State.AD_PAUSED.addTransition(State.AD_BUFFERING)
                .addTransition(State.AD_PLAYING)
                .addTransition(State.AD_SEEKING)
                .addTransition(State.AD_SKIPPED)
                .addTransition(State.AD_ERROR);

        State.AD_SEEKING.addTransition(State.AD_BUFFERING)
                .addTransition(State.AD_PLAYING)
                .addTransition(State.AD_PAUSED)
                .addTransition(State.AD_SEEKED)
                .addTransition(State.AD_COMPLETED)
                .addTransition(State.AD_SKIPPED)
                .addTransition(State.AD_ERROR);

        State.AD_SEEKED.addTransition(State.AD_BUFFERING)
                .addTransition(State.AD_PLAYING)
                .addTransition(State.AD_PAUSED)
                .addTransition(State.AD_COMPLETED)
                .addTransition(State.AD_SKIPPED)
                .addTransition(State.AD_ERROR);

        // A completed ad cannot go straight to content: a move to CT_PLAYING is rejected until
        // AD_BREAK_ENDED has been entered.
        State.AD_COMPLETED.addTransition(State.AD_BUFFERING) // next Ad
                .addTransition(State.AD_BREAK_ENDED); // if no more ads

        // Unlike AD_COMPLETED, a skipped ad may return directly to content or IDLE, so no
        // ad_break_end is emitted on that path.
        State.AD_SKIPPED.addTransition(State.CT_REQUESTED)
                .addTransition(State.IDLE)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.AD_BUFFERING) // next Ad
                .addTransition(State.AD_BREAK_ENDED); // if no more ads

        State.AD_ERROR.addTransition(State.AD_BUFFERING) // next Ad
                .addTransition(State.AD_BREAK_ENDED); // if no more ads

        State.AD_BREAK_STARTED.addTransition(State.AD_PLAYING)
                .addTransition(State.AD_ERROR)
                .addTransition(State.AD_REQUESTED)
                .addTransition(State.AD_BREAK_ENDED);

        // AD_ERROR is listed here as well, so an error reported after the break has ended still
        // logs as an ad error.
        State.AD_BREAK_ENDED.addTransition(State.CT_BUFFERING)
                .addTransition(State.CT_PLAYING)
                .addTransition(State.AD_ERROR)
                .addTransition(State.CT_REQUESTED)
                .addTransition(State.IDLE)
                .addTransition(State.CT_PAUSED)
                .addTransition(State.CT_COMPLETED);


        // State Action Setup

        State.IDLE.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Playing again straight from IDLE is a new start: playback_start, and no resume.
                mIsContentStarted = mIsContentPaused = false;
            }
        });

        State.CT_REQUESTED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // A new content request clears both content flags, so back-to-back content gets
                // its own media_loaded and playback_start.
                mIsContentStarted = mIsContentPaused = false;
                Log.i(TAG, "DZ_EVENT: media_request @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.CT_BUFFERING.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Only buffering that interrupts playback counts as a stall: entering from
                // CT_PLAYING sets this true, while buffering after CT_REQUESTED, CT_SEEKING or
                // CT_PAUSED emits only buffer_start.
                mIsStalling = from == State.CT_PLAYING;
                if (mIsStalling) {
                    Log.i(TAG, "DZ_EVENT: stall_start @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
                Log.i(TAG, "DZ_EVENT: buffer_start @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        }).setExitHandler(new StateExitHandler() {
            @Override
            public void onExit(long dzInfo, State to, EventMessage eventMessage) {
                // The exit handler runs before the next state's entry handler, so buffer_end and
                // stall_end precede whatever that entry emits.
                Log.i(TAG, "DZ_EVENT: buffer_end @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
                if (mIsStalling) {
                    Log.i(TAG, "DZ_EVENT: stall_end @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
                mIsStalling = false;
                // Checked before CT_PLAYING's entry sets mIsContentStarted, so the first buffering
                // exit emits media_loaded. Example: CT_REQUESTED, CT_BUFFERING, CT_PLAYING gives
                // media_request, buffer_start, buffer_end, media_loaded, playback_start, playing;
                // a later CT_PLAYING, CT_BUFFERING, CT_PLAYING gives stall_start, buffer_start,
                // buffer_end, stall_end, playing.
                if (!mIsContentStarted) {
                    Log.i(TAG, "DZ_EVENT: media_loaded @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
            }
        });

        State.CT_PLAYING.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // have we played yet?
                if (!mIsContentStarted) {
                    // The flag stays true until IDLE or CT_REQUESTED, so re-entering CT_PLAYING
                    // after pauses or seeks emits only playing.
                    mIsContentStarted = true;
                    Log.i(TAG, "DZ_EVENT: playback_start @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
                Log.i(TAG, "DZ_EVENT: playing @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
                // resume comes after playing in the emitted order, and only if CT_PAUSED was
                // entered since the last resume.
                if (mIsContentPaused) {
                    mIsContentPaused = false;
                    Log.i(TAG, "DZ_EVENT: resume @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
            }
        });

        State.CT_PAUSED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                mIsContentPaused = true;
                Log.i(TAG, "DZ_EVENT: pause @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.CT_SEEKING.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                Log.i(TAG, "DZ_EVENT: seek_start @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        }).setExitHandler(new StateExitHandler() {
            @Override
            public void onExit(long dzInfo, State to, EventMessage eventMessage) {
                // seek_end is emitted on leaving CT_SEEKING for any target, including CT_SEEKED;
                // this constructor sets no handler for CT_SEEKED.
                Log.i(TAG, "DZ_EVENT: seek_end @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.CT_COMPLETED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Content flags are left as they are here; they are reset only when IDLE or
                // CT_REQUESTED is entered next.
                Log.i(TAG, "DZ_EVENT: playback_complete @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        /* CT_SKIPPED not implemented*/

        State.CT_ERROR.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                Log.i(TAG, "DZ_EVENT: error @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        // Ad

        State.AD_REQUESTED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Each ad request clears both ad flags, so the requested ad reports its own
                // media_loaded and playback_start.
                mIsAdStarted = mIsAdPaused = false;
                Log.i(TAG, "DZ_EVENT: media_request (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_BUFFERING.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Shares mIsStalling with content buffering; the flag is assigned on every
                // buffering entry, and ad buffering leads only to ad states, so the value read on
                // exit comes from the matching entry.
                mIsStalling = from == State.AD_PLAYING;
                if (mIsStalling) {
                    Log.i(TAG, "DZ_EVENT: stall_start (ad) @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
                Log.i(TAG, "DZ_EVENT: buffer_start (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        }).setExitHandler(new StateExitHandler() {
            @Override
            public void onExit(long dzInfo, State to, EventMessage eventMessage) {
                Log.i(TAG, "DZ_EVENT: buffer_end (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
                if (mIsStalling) {
                    Log.i(TAG, "DZ_EVENT: stall_end (ad) @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
                mIsStalling = false;
                // Same ordering as content: media_loaded (ad) appears on the first buffering exit
                // of an ad, before AD_PLAYING emits playback_start (ad).
                if (!mIsAdStarted) {
                    Log.i(TAG, "DZ_EVENT: media_loaded (ad) @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
            }
        });

        State.AD_PLAYING.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // have we played yet?
                if (!mIsAdStarted) {
                    mIsAdStarted = true;
                    Log.i(TAG, "DZ_EVENT: playback_start (ad) @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
                Log.i(TAG, "DZ_EVENT: playing (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
                if (mIsAdPaused) {
                    mIsAdPaused = false;
                    Log.i(TAG, "DZ_EVENT: resume (ad) @ " + dzInfo);
                    dzEventCollector.addEvent(eventMessage);
                }
            }
        });

        State.AD_PAUSED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                mIsAdPaused = true;
                Log.i(TAG, "DZ_EVENT: pause (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_SEEKING.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                Log.i(TAG, "DZ_EVENT: seek_start (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        }).setExitHandler(new StateExitHandler() {
            @Override
            public void onExit(long dzInfo, State to, EventMessage eventMessage) {
                Log.i(TAG, "DZ_EVENT: seek_end (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_COMPLETED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Resetting after each ad lets the next ad in the break, reached through
                // AD_BUFFERING, emit its own media_loaded and playback_start.
                mIsAdStarted = mIsAdPaused = false;
                Log.i(TAG, "DZ_EVENT: playback_complete (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_SKIPPED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                mIsAdStarted = mIsAdPaused = false;
                Log.i(TAG, "DZ_EVENT: ad_skip @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_ERROR.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                mIsAdStarted = mIsAdPaused = false;
                Log.i(TAG, "DZ_EVENT: error (ad) @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_BREAK_STARTED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                // Break start and end only emit events and change no flags; ad flags are reset per
                // ad instead.
                Log.i(TAG, "DZ_EVENT: ad_break_start @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        State.AD_BREAK_ENDED.setEntryHandler(new StateEntryHandler() {
            @Override
            public void onEntry(long dzInfo, State from, EventMessage eventMessage) {
                Log.i(TAG, "DZ_EVENT: ad_break_end @ " + dzInfo);
                dzEventCollector.addEvent(eventMessage);
            }
        });

        // Snapshot of the handler each State holds once the wiring above is done; a handler set on
        // a State afterwards, including by another StateMachine, is not seen by this one.
        for (State state : State.values()) {
            mEntryHandlers.put(state, state.mEntryHandler);
            mExitHandlers.put(state, state.mExitHandler);
        }
    }

    /**
     * Without isTimeout, moves to newState if the current state's table allows it, emitting events
     * from the handlers; the method is synchronized so handler runs and flag updates from
     * concurrent callers do not interleave.
     */
    synchronized public void setState(State newState, final long dzInfo, final EventMessage eventMessage, boolean isTimeout) {
        if(!isTimeout) {
            // Repeating the current state does nothing: no handlers run and nothing is logged, so
            // duplicate player callbacks emit no duplicate events.
            if (newState == mCurrentState.get()) {
                return;
            }

            // see if the transition is valid
            if (mCurrentState.get().mTransitionFlags[newState.mIndex]) {
                // go over exit handler first
                if (mExitHandlers.get(mCurrentState.get()) != null) {
                    // The exit handler receives the target state and runs while mCurrentState
                    // still holds the old state.
                    mExitHandlers.get(mCurrentState.get()).onExit(dzInfo, newState, eventMessage);
                }

                // perform the transition
                State prevState = mCurrentState.get();
                mCurrentState.set(newState);

                if (newState.mPlayerStateName != null) mPlayerState.set(newState.mPlayerStateName);

                // now execute the new state's entry handler
                if (mEntryHandlers.get(newState) != null) {
                    // The entry handler gets the previous state, which CT_BUFFERING and
                    // AD_BUFFERING use to decide whether a stall started.
                    mEntryHandlers.get(newState).onEntry(dzInfo, prevState, eventMessage);
                }

                // mPlayerState is concatenated directly; AtomicReference's toString prints the
                // held value.
                Log.i(TAG, "state: " + prevState.mName + " => " + newState.mName + " (" + mPlayerState + ")");
            } else {
                // bad, unexpected state transition!
                Log.i(TAG, "Invalid transition: " + mCurrentState.get().mName + " => " + newState.mName);
            }
        } else {
            // The timeout path ignores newState and the current state: nothing changes, no handler
            // runs, and the message reaches the collector about 10 ms later on the main thread,
            // whichever thread called.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dzEventCollector.get().addEvent(eventMessage);
                }
            }, 10);
        }
    }
}
