# Stand-in for the Easemob chat cloud: relays messages, receipts, files and group changes between the Easemob client stand-ins (stubs/java/com/easemob).
"""Registered by server.py (register(srv) adds the /EMRelay/* handlers).

Every client logs in with the chat id of a person of the app server (c_<corpId>_<userId>)
and the password the app gives every account, sends through /EMRelay/Send and
polls /EMRelay/Poll for what is queued for it. State lives in this process.
Group members come from the app server (srv.hx_members(group id)), as the real
cloud's groups are kept by it; a member is told when a known group appears for
it or when it is no longer in it.
"""
import json
import mimetypes
import os
import re
import secrets
import threading
import uuid

LOCK = threading.Lock()
PASSWORD = 'HX_DEFAULT_PASSWORD'  # the one password HXUtils logs every account in with
SRV = None      # server.py's module
SESSIONS = {}   # user -> token of its current log-in
INBOX = {}      # user -> events waiting for its next poll
FILES = {}      # file id -> (name, bytes, share secret)
KNOWN = {}      # group id -> members that have been told they are in it
LEFT = {}       # group id -> members that left through the chat client, until the app server drops them
BLOCKED = {}    # group id -> members that blocked its messages


def _push(user, event):
    INBOX.setdefault(user, []).append(event)


def _members(gid):
    try:
        return set(SRV.hx_members(gid))
    except Exception:
        return set()


def _account(name):
    """Whether name is the chat id of a person of the app server."""
    m = re.fullmatch(r'c_(\d+)_(\d+)', name or '')
    with SRV.LOCK:
        c = SRV.company(m.group(1)) if m else None
        return bool(c) and any(e['Id'] == m.group(2) for e in SRV.staff(c))


def _group_json(gid, user):
    # The group's name is its id: the app resolves ids to names through its own server.
    return {'id': gid, 'name': gid, 'blocked': user in BLOCKED.get(gid, ())}


def _check(user):
    """Group changes for user since its last poll, as events."""
    events = []
    for gid, seen in KNOWN.items():
        now = _members(gid)
        if user in LEFT.get(gid, ()):
            if user not in now:
                LEFT[gid].discard(user)
        elif user in seen and user not in now:
            seen.discard(user)
            BLOCKED.get(gid, set()).discard(user)
            events.append({'kind': 'removed' if now else 'destroyed', 'id': gid, 'name': gid})
        elif user in now and user not in seen:
            seen.add(user)
            events.append({'kind': 'group', 'group': _group_json(gid, user)})
    return events


def _user(req):
    """The logged-in user of the request, or None."""
    user = req.params.get('user')
    if user and SESSIONS.get(user) == req.params.get('token'):
        return user
    return None


def _session(fn):
    def wrapped(req):
        with LOCK:
            user = _user(req)
            if user is None:
                return {'error': 'not logged in'}
            return fn(req, user)
    return wrapped


# HTTP handlers.

def login(req):
    user = req.params.get('user')
    if not _account(user) or req.params.get('password') != PASSWORD:
        return {'error': 'wrong user name or password'}
    with LOCK:
        token = uuid.uuid4().hex
        SESSIONS[user] = token   # a second log-in ends the first one's session
    return {'token': token}


@_session
def logout(req, user):
    del SESSIONS[user]
    return {}


def poll(req):
    with LOCK:
        user = _user(req)
        if user is None:
            return {'conflict': True} if req.params.get('user') in SESSIONS else {'relogin': True}
        return {'events': _check(user) + INBOX.pop(user, [])}


@_session
def send(req, user):
    try:
        msg = json.loads(req.params['msg'])
        to = msg['to']
    except (KeyError, ValueError, TypeError):
        return {'error': 'bad message'}
    msg['from'] = user
    if msg.get('chatType') == 'Chat':
        if not _account(to):
            return {'error': 'no such user ' + str(to)}
        receivers = [to]
    else:
        members = _members(to)
        if user not in members:
            return {'error': 'not a member of group ' + str(to)}
        KNOWN.setdefault(to, set()).add(user)
        LEFT.get(to, set()).discard(user)
        receivers = [m for m in members if m != user and m not in BLOCKED.get(to, ())]
    for r in receivers:
        _push(r, {'kind': 'msg', 'msg': msg})
    # A group sender learns the group at once, as its members do at their next poll.
    return {} if msg.get('chatType') == 'Chat' else {'group': _group_json(to, user)}


@_session
def ack(req, user):
    kind, to, msg_id = req.params.get('kind'), req.params.get('to'), req.params.get('msgId')
    if kind not in ('read', 'delivered') or not to or not msg_id:
        return {'error': 'bad receipt'}
    _push(to, {'kind': kind, 'from': user, 'msgId': msg_id})
    return {}


@_session
def upload(req, user):
    if 'file' not in req.files:
        return {'error': 'no file'}
    name, data = req.files['file']
    fid = uuid.uuid4().hex + os.path.splitext(name or '')[1]
    secret = secrets.token_hex(8)
    FILES[fid] = (name, data, secret)
    host = req.headers.get('Host') or '127.0.0.1'
    return {'url': 'http://%s/EMRelay/File?id=%s' % (host, fid), 'secret': secret}


def get_file(req):
    with LOCK:
        f = FILES.get(req.params.get('id', ''))
    if f is None:
        return (404, 'text/plain', b'no such file')
    if req.headers.get('share-secret') != f[2]:
        return (401, 'text/plain', b'wrong share-secret')
    return (200, mimetypes.guess_type(f[0] or '')[0] or 'application/octet-stream', f[1])


@_session
def groups(req, user):
    result = []
    for gid in KNOWN:
        if user in _members(gid):
            KNOWN[gid].add(user)
            LEFT.get(gid, set()).discard(user)
            result.append(_group_json(gid, user))
    return {'groups': result}


@_session
def group(req, user):
    gid = req.params.get('id') or ''
    now = _members(gid)
    if not now:
        return {'error': 'no such group'}
    KNOWN.setdefault(gid, set())
    return {'group': _group_json(gid, user)}


@_session
def group_block(req, user):
    gid = req.params.get('id') or ''
    if user not in _members(gid):
        return {'error': 'not a member'}
    if req.params.get('block') == '1':
        BLOCKED.setdefault(gid, set()).add(user)
    else:
        BLOCKED.get(gid, set()).discard(user)
    return {}


@_session
def group_leave(req, user):
    """Leaving or dismissing: the app server then drops the member (or the group); the leaver gets no event."""
    gid = req.params.get('id') or ''
    KNOWN.get(gid, set()).discard(user)
    LEFT.setdefault(gid, set()).add(user)
    BLOCKED.get(gid, set()).discard(user)
    return {}


def register(srv):
    global SRV
    SRV = srv
    for path, fn in {
        'Login': login, 'Logout': logout, 'Poll': poll, 'Send': send, 'Ack': ack,
        'Upload': upload, 'File': get_file, 'Groups': groups, 'Group': group,
        'GroupBlock': group_block, 'GroupLeave': group_leave, 'GroupDestroy': group_leave,
    }.items():
        srv.HANDLERS['/EMRelay/' + path] = fn
