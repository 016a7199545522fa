/*
 * Moves a single current State along registered from-to links and rebroadcasts each move. connect
 * records a link and subscribes a callback on the supplied Notifier; when that notifier fires
 * while the current state matches from, current becomes to and a StateChange is dispatched on this
 * object's own notifier. initialize or setCurrent must run before any notification, because the
 * callback reads current.
 */
package com.chinaums.pppay.state;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * 负责管理State，和用于关联多个State
 */
public final class Propagator {
    public Notifier notifier = new Notifier();

    private State current = null;

    private boolean initialized = false;

    // 被跟踪的状态集合
    private ArrayList<State> tracked = new ArrayList<State>();

    /**
     * 状态关联
     */
    private final class Link {
        public State from;
        public State to;
        public Link(State _from, State _to) {
            from = _from;
            to = _to;
        }
    }

    private ArrayList<Link> links = new ArrayList<Link>();

    /**
     * Links match by comparing getCurrent() of both ends with ==, not by State identity, so two
     * State objects reporting the same value count as the same link.
     */
    private boolean hasLink(State fromState, State toState) {
        ListIterator<Link> it = links.listIterator();
        while(it.hasNext()) {
            Link l = it.next();
            if (l.from.getCurrent() == fromState.getCurrent() && l.to.getCurrent() == toState.getCurrent()) {
                return true;
            }
        }
        return false;
    }

    public final State getCurrent() {
        return this.current;
    }

    public final void initialize(State entry) {
        // Only the first call takes effect; setCurrent replaces current unconditionally.
        if (!this.initialized) {
            this.current = entry;
            this.initialized = true;
        }
    }

    public final void connect(Notifier notifier, final State from, final State to) {
        // A repeated pair adds neither a link nor a second callback, even when a different
        // notifier is passed.
        if(!hasLink(from, to)) {
            links.add(new Link(from, to));
            notifier.register(new Notifier.Callback() {
                @Override
                public final void onNotify(Object data) {
                    if (current.getCurrent() == to.getCurrent()) {
                        return;
                    }
                    if (current.getCurrent() == from.getCurrent() && hasLink(from, to)) {
                        current = to;

                        // 通知其它的相关状态
                        State.StateChange change = new State.StateChange(from.getCurrent(), to.getCurrent(), data);
                        Propagator.this.notifier.dispatch(change);
                    }
                }
            });
        }
    }

    public final void track(State state) {
        if (this.tracked.indexOf(state) < 0) {
            this.tracked.add(state);
        }
    }

    public final void setCurrent(State state) {
        current = state;
    }


}
