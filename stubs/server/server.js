/*
 * Stand-in for the app's backend gateway (auth/, service/, messaging/, push-server/ and the Socket.IO
 * chat), for local runs and tests. It is not the real backend: all state is in memory, tokens are
 * random strings, no push is delivered and there is no video server.
 *
 * Start: (cd stubs/server && npm install) once, then `node stubs/server/server.js`. It listens on
 * 127.0.0.1:$PORT (PORT=0 picks a free port) and prints `listening <port>` when ready.
 * Env: PORT (8080), ACCESS_TTL (3600 s), REFRESH_TTL (2592000 s), SOCKET_TTL (3600 s),
 * REPORT_PAGE_LIMIT (10). Call tokens live 3600 s.
 *
 * REST (paths of MCCApi; JSON shapes of the app's models in com.brirelin.mcc.model; dates are ISO-8601):
 *   auth/api/v1/auth/login, service/api/v1/auth/register, service/api/v1/auth/reset-password,
 *   auth/api/v1/auth/renew-token (no auth); auth/api/v1/me/profile (GET, PUT), me/profile_image,
 *   me/change-password, service/api/v1/socket/jwt, report-type, my-reports?page=N, report (multipart),
 *   socket/calling?room_name= ("Bearer <access token>"); push-server/device (POST, DELETE /{id}:
 *   plain access token); messaging/api/reject-call (plain socket token, JSON {id, room}).
 *   GET service/<fullpath> (also auth/<fullpath>) serves icons and uploaded images.
 *   Errors: {"message", "code": ErrorTypes name}; a missing/unknown/expired token gives 401
 *   {"message":"Unauthorized","code":"UNAUTHORIZED"}.
 *
 * Socket.IO v4, path /socket.io. Connect with auth {token: <socket token>}; otherwise connect_error
 * "unauthorized". A socket joins its user's channel (reports_update) and, through join_room, rooms.
 * Client -> server, each (arg object, ack):
 *   join_room {roomId}            -> {status, roomId, users, messages (latest 30, ascending), hasMore, activeCall}
 *   leave_room {roomId}           -> {status}
 *   get_messages {roomId, before} -> {status, roomId, messages (30 older than before, ascending), hasMore}
 *                                    (before: ISO-8601 string, Date-parsable string or epoch ms)
 *   send_message {roomId, message: {id, type, content: {text}}} -> {status: true, message} | {status: false, id}
 *   read_message {roomId, messageId} -> {status};  typing {roomId, typing} -> {status}
 *   join_call / leave_call / reject_call {roomId, callId} -> {status}
 *   (all acks carry status:false when the room is not the user's / not joined or the call not active;
 *   send_message also when the report is closed). new_message goes to the room's other sockets;
 *   room_users (join, leave, typing, disconnect) and message_update (read, calls) to the whole room.
 *   The operator is user id "operator"; ending a call without callStartDate leaves it missed.
 * Server -> client: reports_update [ReportItem], new_message SocketMessage, message_update SocketMessage,
 *   room_users {roomId, users: [citizen, operator]}, active_call SocketMessage.
 * A socket connecting with auth {operator: true} is a passive operator listener: it receives every
 * event of every room (with the room id as a second argument) and every reports_update.
 *
 * Operator API (JSON over HTTP, no auth):
 *   POST /operator/reset                       clear all state, drop all sockets
 *   POST /operator/rooms/:roomId/presence      {online, typing} -> operator SocketUser, room_users
 *   POST /operator/rooms/:roomId/messages      {text, at} -> the new message (sent at `at`, ISO, default now), new_message
 *   POST /operator/rooms/:roomId/read          operator reads the citizen's messages, message_update each
 *   POST /operator/rooms/:roomId/call/start    new waiting CALL message, new_message + active_call
 *   POST /operator/rooms/:roomId/call/answered {at} the active call was answered at `at` (ISO, default now), message_update
 *   POST /operator/rooms/:roomId/call/end      ends the active call, message_update
 *   POST /operator/reports/:id/status          {status} -> report, reports_update to its owner
 *   POST /operator/users/:username/expire-access | revoke-refresh | expire-socket
 *   POST /operator/fail-next                   {path, status, code, message}: the next request to path (no
 *                                              leading /) fails with that error (default 500 UNKNOWN_ERROR)
 *   POST /operator/down                        {ms} refuse connections for ms (1000), then listen again
 *   GET  /operator/state                       users, reports, rooms, devices, rejectedCalls, sockets,
 *                                              log (last 200 non-operator requests: method, path, auth kind, status)
 */
'use strict';
const http = require('http'), crypto = require('crypto'), fs = require('fs'), path = require('path');
const Busboy = require('busboy');
const { Server } = require('socket.io');

const num = (k, d) => (process.env[k] ? Number(process.env[k]) : d);
const PORT = num('PORT', 8080), ACCESS_TTL = num('ACCESS_TTL', 3600), REFRESH_TTL = num('REFRESH_TTL', 30 * 86400);
const SOCKET_TTL = num('SOCKET_TTL', 3600), CALL_TTL = 3600, PAGE_LIMIT = num('REPORT_PAGE_LIMIT', 10), MSG_PAGE = 30;

const TYPES = [['Fire', 'fire'], ['Ambulance', 'ambulance'], ['Police', 'police'], ['Traffic accident', 'traffic_accident']]
  .map(([title, e]) => ({ title, enum: e, icon: { name: e + '.png', width: 96, height: 96, mime_type: 'image/png', fullpath: `icons/${e}.png` } }));
const ICONS = new Map(TYPES.map(t => [t.icon.fullpath, { mime: 'image/png', data: fs.readFileSync(path.join(__dirname, t.icon.fullpath)) }]));

let S;
const reset = () => (S = { users: new Map(), tokens: new Map(), reports: [], rooms: new Map(), devices: new Map(), files: new Map(), rejectedCalls: [], log: [] });
reset();

const now = () => new Date().toISOString();
const newId = () => crypto.randomBytes(12).toString('hex');
class HttpError extends Error { constructor(status, code, message) { super(message); Object.assign(this, { status, code }); } }
const fail = (status, code, message) => { throw new HttpError(status, code, message); };
const unauthorized = () => fail(401, 'UNAUTHORIZED', 'Unauthorized');
const need = (body, keys) => keys.forEach(k => body[k] || fail(400, 'VALIDATION_ERROR', `Missing field: ${k}`));
const IDENTITY = ['username', 'firstname', 'lastname', 'identity_serial_number', 'father_name', 'mother_name', 'birth_date'];

// ---- users and tokens
const userById = id => [...S.users.values()].find(u => u.id === id);
function issue(kind, user, ttl) {
  const token = crypto.randomBytes(24).toString('base64url');
  S.tokens.set(token, { kind, userId: user.id, exp: Date.now() + ttl * 1000 });
  return { token, expiresIn: ttl };
}
function tokenUser(token, kind) {
  const t = token && S.tokens.get(token);
  return t && t.kind === kind && t.exp > Date.now() ? userById(t.userId) : null;
}
function tokenInfo(user) {
  const r = issue('refresh', user, REFRESH_TTL);
  return { token: issue('access', user, ACCESS_TTL), refreshToken: { refreshToken: r.token, expiresIn: r.expiresIn } };
}
const fullname = u => [u.firstname, u.lastname].filter(Boolean).join(' ') || u.username;
const userJson = u => ({ id: u.id, username: u.username, firstname: u.firstname, lastname: u.lastname, fullname: fullname(u),
  displayName: fullname(u), phone: u.phone, profileImage: u.profileImage });
const userInfo = u => ({ tokenInfo: tokenInfo(u), user: userJson(u) });

// ---- uploaded images: kept in memory, served under service/<fullpath>
function sniff(b) {
  if (b.length > 24 && b.readUInt32BE(0) === 0x89504e47) return ['image/png', 'png', b.readUInt32BE(16), b.readUInt32BE(20)];
  if (b[0] !== 0xff || b[1] !== 0xd8) return null;
  for (let i = 2; i + 9 < b.length && b[i] === 0xff; i += 2 + b.readUInt16BE(i + 2)) { // JPEG: look for the SOFn segment
    const m = b[i + 1];
    if (m >= 0xc0 && m <= 0xcf && ![0xc4, 0xc8, 0xcc].includes(m)) return ['image/jpeg', 'jpg', b.readUInt16BE(i + 7), b.readUInt16BE(i + 5)];
  }
  return ['image/jpeg', 'jpg', 0, 0];
}
function storeImage(file, dir) {
  const [mime, ext, width, height] = sniff(file.data) || fail(400, 'INVALID_FILETYPE', 'The file is not a PNG or JPEG image');
  const name = `${newId()}.${ext}`, fullpath = `uploads/${dir}/${name}`;
  S.files.set(fullpath, { mime, data: file.data });
  return { name, width, height, mime_type: mime, fullpath };
}

// ---- rooms and messages
const ownRoom = (userId, roomId) => { const r = S.rooms.get(roomId); return r && r.ownerId === userId ? r : null; };
const activeCall = room => room.messages.find(m => m.id === room.activeCallId) || null;
function toRoom(room, ev, data, except) {
  (except ? except.to('room:' + room.id) : io.to('room:' + room.id)).emit(ev, data);
  io.to('operator').emit(ev, data, room.id);
}
function presence(room, who, patch) {
  Object.assign(room[who], patch);
  toRoom(room, 'room_users', { roomId: room.id, users: [room.citizen, room.operator] });
  return room[who];
}
function addMessage(room, m, except, at) { // createdAt is unique and rising within a room, so `before` pages exactly
  const last = room.messages[room.messages.length - 1];
  const t = new Date(Math.max(at ? Date.parse(at) : Date.now(), last ? Date.parse(last.createdAt) + 1 : 0)).toISOString();
  room.messages.push(Object.assign(m, { createdAt: t, updatedAt: t, statuses: [] }));
  toRoom(room, 'new_message', m, except);
  return m;
}
function markRead(m, userId) {
  if (m.statuses.some(s => s.user === userId)) return false;
  const t = (m.updatedAt = now());
  m.statuses.push({ status: 'read', user: userId, createdAt: t, updatedAt: t });
  return true;
}
function setCall(room, m, patch) {
  Object.assign(m.content, patch);
  m.updatedAt = now();
  if (m.content.active === false) room.activeCallId = null;
  toRoom(room, 'message_update', m);
}
function rejectCall(room, callId, userId, via) {
  const m = room && activeCall(room), ok = !!m && m.id === callId;
  S.rejectedCalls.push({ callId, roomId: room ? room.id : null, userId, via, at: now(), ok });
  if (ok) setCall(room, m, { active: false });
  return { status: ok };
}

// ---- REST router: pattern is a regex source where * stands for one path segment
const routes = [];
const on = (method, pattern, auth, fn) => routes.push({ method, auth, fn, re: new RegExp('^/' + pattern.replace(/\*/g, '([^/]+)') + '$') });

function authUser(req, kind) {
  const h = req.headers.authorization || '';
  const user = kind === 'bearer' ? h.startsWith('Bearer ') && tokenUser(h.slice(7), 'access') : tokenUser(h, kind === 'socket' ? 'socket' : 'access');
  return user || unauthorized();
}
function readBody(req) {
  const type = req.headers['content-type'] || '';
  return new Promise((resolve, reject) => {
    if (type.startsWith('multipart/form-data')) {
      const body = {}, files = {}, bb = Busboy({ headers: req.headers });
      bb.on('field', (k, v) => (body[k] = v));
      bb.on('file', (k, stream, info) => {
        const parts = [];
        stream.on('data', d => parts.push(d)).on('end', () => (files[k] = { data: Buffer.concat(parts), filename: info.filename }));
      });
      bb.on('close', () => resolve({ body, files })).on('error', reject);
      return req.pipe(bb);
    }
    const parts = [];
    req.on('data', d => parts.push(d)).on('error', reject).on('end', () => {
      const text = Buffer.concat(parts).toString();
      try { resolve({ body: !text ? {} : type.includes('json') || /^\s*[{[]/.test(text) ? JSON.parse(text) : Object.fromEntries(new URLSearchParams(text)), files: {} }); }
      catch { reject(new HttpError(400, 'VALIDATION_ERROR', 'Malformed request body')); }
    });
  });
}
async function handle(req, res) {
  const url = new URL(req.url, 'http://host'), h = req.headers.authorization;
  const entry = { at: now(), method: req.method, path: url.pathname, query: url.search, auth: !h ? 'none' : h.startsWith('Bearer ') ? 'bearer' : 'plain' };
  if (!url.pathname.startsWith('/operator/')) { S.log.push(entry); if (S.log.length > 200) S.log.shift(); }
  let status = 200, body;
  try {
    let route, m;
    for (const r of routes) if (r.method === req.method && (m = r.re.exec(url.pathname))) { route = r; break; }
    if (!route) fail(404, 'UNKNOWN_ERROR', `No route for ${req.method} ${url.pathname}`);
    const user = route.auth === 'none' ? null : authUser(req, route.auth);
    const { body: b, files } = req.method === 'GET' ? { body: {}, files: {} } : await readBody(req);
    const f = S.failNext;
    if (f && f.path === url.pathname.slice(1)) { S.failNext = null; fail(f.status || 500, f.code || 'UNKNOWN_ERROR', f.message || 'Failed on request'); }
    body = await route.fn({ user, body: b, files, query: url.searchParams }, ...m.slice(1).map(decodeURIComponent));
  } catch (e) {
    if (!(e instanceof HttpError)) console.error(e);
    status = e.status || 500;
    body = { message: e.message, code: e.code || 'INTERNAL_SERVER_ERROR' };
  }
  entry.status = status;
  if (body && Buffer.isBuffer(body.data)) return res.writeHead(status, { 'Content-Type': body.mime, 'Content-Length': body.data.length }).end(body.data);
  const json = JSON.stringify(body ?? {});
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(json) }).end(json);
}

// ---- account
on('POST', 'auth/api/v1/auth/login', 'none', ({ body }) => {
  const u = S.users.get(body.username) || fail(404, 'USER_NOT_FOUND', 'User not found');
  if (u.password !== body.password) fail(400, 'INCORRECT_USER_OR_PASSWORD', 'Incorrect username or password');
  return userInfo(u);
});
on('POST', 'service/api/v1/auth/register', 'none', ({ body }) => {
  need(body, ['username', 'password']);
  if (S.users.has(body.username)) fail(409, 'USER_EXISTS', 'A user with this username already exists');
  const u = { id: newId(), profileImage: [] };
  for (const k of [...IDENTITY, 'password', 'phone']) u[k] = body[k] ?? null;
  S.users.set(u.username, u);
  return userInfo(u);
});
on('POST', 'service/api/v1/auth/reset-password', 'none', ({ body }) => {
  need(body, ['username', 'password']);
  const u = S.users.get(body.username) || fail(404, 'USER_NOT_FOUND', 'User not found');
  if (IDENTITY.some(k => (body[k] ?? '') !== (u[k] ?? ''))) fail(400, 'INCORRECT_USER_OR_PASSWORD_CHECK_YOUR_INFO', 'The identity details do not match');
  u.password = body.password;
  return userInfo(u);
});
on('POST', 'auth/api/v1/auth/renew-token', 'none', ({ body }) => ({ tokenInfo: tokenInfo(tokenUser(body.refreshToken, 'refresh') || unauthorized()) }));
on('GET', 'auth/api/v1/me/profile', 'bearer', ({ user }) => userJson(user));
on('PUT', 'auth/api/v1/me/profile', 'bearer', ({ user, body }) => {
  need(body, ['phone']);
  user.phone = body.phone;
  return userJson(user);
});
on('POST', 'auth/api/v1/me/profile_image', 'bearer', ({ user, files }) => {
  user.profileImage = [storeImage(files.image || fail(400, 'VALIDATION_ERROR', 'Missing file part: image'), 'profile')];
  return userJson(user);
});
on('PUT', 'auth/api/v1/me/change-password', 'bearer', ({ user, body }) => {
  if (user.password !== body.oldPassword) fail(400, 'INCORRECT_USER_OR_PASSWORD', 'The current password is wrong');
  need(body, ['password']);
  if (body.password !== body.passwordRepeat) fail(400, 'VALIDATION_ERROR', 'The new passwords do not match');
  user.password = body.password;
  return userJson(user);
});

// ---- reports, socket and call tokens
on('POST', 'service/api/v1/socket/jwt', 'bearer', ({ user }) => issue('socket', user, SOCKET_TTL));
on('GET', 'service/api/v1/report-type', 'bearer', () => ({ docs: TYPES }));
on('GET', 'service/api/v1/my-reports', 'bearer', ({ user, query }) => {
  const all = S.reports.filter(r => r.reporter.id === user.id).reverse(), totalDocs = all.length, limit = PAGE_LIMIT;
  const page = Math.max(1, parseInt(query.get('page')) || 1), totalPages = Math.ceil(totalDocs / limit) || 1;
  return { docs: all.slice((page - 1) * limit, page * limit), totalDocs, limit, totalPages, page, pagingCounter: (page - 1) * limit + 1,
    hasPrevPage: page > 1, hasNextPage: page < totalPages, prevPage: page > 1 ? page - 1 : null, nextPage: page < totalPages ? page + 1 : null };
});
on('POST', 'service/api/v1/report', 'bearer', ({ user, body, files }) => {
  const reportType = TYPES.find(t => t.enum === body.reportType) || fail(400, 'VALIDATION_ERROR', `Unknown reportType: ${body.reportType}`);
  const t = now(), avatar = user.profileImage[0] ? user.profileImage[0].fullpath : null;
  const r = { _id: newId(), status: 'pending',
    reporter: { id: user.id, username: user.username, profileImage: avatar, firstname: user.firstname, lastname: user.lastname, fullname: fullname(user) },
    infoNote: body.infoNote ?? null, batteryLevel: parseInt(body.batteryLevel) || 0,
    location: { lat: body.lat ?? null, lng: body.lng ?? null, address: body.address ?? null, geoAddress: body.address ?? null },
    image: files.image ? [storeImage(files.image, 'reports')] : [], reportType, createdAt: t, updatedAt: t };
  S.reports.push(r);
  S.rooms.set(r._id, { id: r._id, ownerId: user.id, messages: [], activeCallId: null,
    citizen: { avatarURL: avatar, id: user.id, displayName: fullname(user), lastSeen: t, online: false, typing: false },
    operator: { avatarURL: null, id: 'operator', displayName: 'Operator', lastSeen: t, online: false, typing: false } });
  return r;
});
on('GET', 'service/api/v1/socket/calling', 'bearer', ({ user, query }) => {
  ownRoom(user.id, query.get('room_name')) || fail(403, 'ACCESS_DENIED', 'Not a room of this user');
  return issue('call', user, CALL_TTL);
});
on('POST', 'messaging/api/reject-call', 'socket', ({ user, body }) => rejectCall(ownRoom(user.id, body.room), body.id, user.id, 'rest'));

// ---- devices
on('POST', 'push-server/device', 'plain', ({ user, body }) => {
  const old = S.devices.get(body.id), id = old && old.userId === user.id ? body.id : newId();
  S.devices.set(id, { ...body, id, userId: user.id, updatedAt: now() });
  return { status: 200, data: id, message: null };
});
on('DELETE', 'push-server/device/*', 'plain', ({ user }, id) => {
  if (S.devices.has(id) && S.devices.get(id).userId === user.id) S.devices.delete(id);
  return { status: 200, data: id, message: null };
});

// ---- operator API
const opRoom = id => S.rooms.get(id) || fail(404, 'UNKNOWN_ERROR', 'No such room');
on('POST', 'operator/fail-next', 'none', ({ body }) => (S.failNext = body));
on('POST', 'operator/reset', 'none', () => { reset(); io.disconnectSockets(true); return { status: true }; });
on('POST', 'operator/rooms/*/presence', 'none', ({ body }, id) => {
  const patch = {};
  if (typeof body.online === 'boolean') Object.assign(patch, body.online ? { online: true } : { online: false, typing: false, lastSeen: now() });
  if (typeof body.typing === 'boolean' && patch.online !== false) patch.typing = body.typing;
  return presence(opRoom(id), 'operator', patch);
});
on('POST', 'operator/rooms/*/messages', 'none', ({ body }, id) => {
  need(body, ['text']);
  return addMessage(opRoom(id), { id: newId(), user: 'operator', type: 'text', content: { text: body.text } }, undefined, body.at);
});
on('POST', 'operator/rooms/*/read', 'none', (_, id) => {
  const room = opRoom(id), read = room.messages.filter(m => m.user !== 'operator' && markRead(m, 'operator'));
  read.forEach(m => toRoom(room, 'message_update', m));
  return { read: read.map(m => m.id) };
});
on('POST', 'operator/rooms/*/call/start', 'none', (_, id) => {
  const room = opRoom(id);
  if (room.activeCallId) fail(409, 'UNKNOWN_ERROR', 'A call is already active');
  const m = addMessage(room, { id: newId(), user: 'operator', type: 'call', content: { callType: 'video', active: true } });
  room.activeCallId = m.id;
  toRoom(room, 'active_call', m);
  return m;
});
on('POST', 'operator/rooms/*/call/answered', 'none', ({ body }, id) => {
  const room = opRoom(id), m = activeCall(room) || fail(404, 'UNKNOWN_ERROR', 'No active call');
  setCall(room, m, { callStartDate: body.at || now() });
  return m;
});
on('POST', 'operator/rooms/*/call/end', 'none', (_, id) => {
  const room = opRoom(id), m = activeCall(room) || fail(404, 'UNKNOWN_ERROR', 'No active call');
  setCall(room, m, m.content.callStartDate ? { callEndDate: now(), active: false } : { active: false });
  return m;
});
on('POST', 'operator/reports/*/status', 'none', ({ body }, id) => {
  const r = S.reports.find(x => x._id === id) || fail(404, 'UNKNOWN_ERROR', 'No such report');
  if (!['pending', 'processing', 'closed'].includes(body.status)) fail(400, 'VALIDATION_ERROR', `Bad status: ${body.status}`);
  Object.assign(r, { status: body.status, updatedAt: now() });
  io.to('user:' + r.reporter.id).to('operator').emit('reports_update', [r]);
  return r;
});
on('POST', 'operator/users/*/(expire-access|revoke-refresh|expire-socket)', 'none', (_, name, op) => {
  const u = S.users.get(name) || fail(404, 'USER_NOT_FOUND', 'User not found'), kind = op.split('-')[1];
  let n = 0;
  for (const t of S.tokens.values()) if (t.userId === u.id && t.kind === kind && t.exp > Date.now()) { t.exp = Date.now(); n++; }
  return { [kind]: n };
});
on('GET', 'operator/state', 'none', () => ({
  users: [...S.users.values()].map(({ password, ...u }) => u),
  reports: S.reports,
  rooms: [...S.rooms.values()].map(r => ({ id: r.id, ownerId: r.ownerId, users: [r.citizen, r.operator], messages: r.messages, activeCall: activeCall(r) })),
  devices: [...S.devices.values()],
  rejectedCalls: S.rejectedCalls,
  sockets: [...io.sockets.sockets.values()].map(s => ({ id: s.id, user: s.data.userId || 'operator',
    rooms: [...s.rooms].filter(x => x.startsWith('room:')).map(x => x.slice(5)) })),
  log: S.log,
}));

// ---- files (last: every other GET under service/ is matched above)
on('GET', '(?:service|auth)/(.+)', 'none', (_, p) => ICONS.get(p) || S.files.get(p) || fail(404, 'UNKNOWN_ERROR', `No such file: ${p}`));

// ---- Socket.IO
const server = http.createServer(handle);
const io = new Server(server);
io.use((socket, next) => {
  const auth = socket.handshake.auth || {};
  if (auth.operator === true) return next();
  const u = tokenUser(auth.token, 'socket');
  if (!u) return next(new Error('unauthorized'));
  socket.data.userId = u.id;
  next();
});
io.on('connection', socket => {
  const uid = socket.data.userId;
  if (!uid) return socket.join('operator');
  socket.join('user:' + uid);
  const joined = roomId => (socket.rooms.has('room:' + roomId) && S.rooms.get(roomId)) || null;
  const offline = () => ({ online: false, typing: false, lastSeen: now() });
  const call = ({ roomId, callId }, patch) => {
    const room = joined(roomId), m = room && activeCall(room);
    if (!m || m.id !== callId) return { status: false };
    setCall(room, m, patch(m));
    return { status: true };
  };
  const handlers = {
    join_room({ roomId }) {
      const room = ownRoom(uid, roomId);
      if (!room) return { status: false, roomId };
      socket.join('room:' + roomId);
      presence(room, 'citizen', { online: true, typing: false });
      const page = room.messages.slice(-MSG_PAGE);
      return { status: true, roomId, users: [room.citizen, room.operator], messages: page, hasMore: room.messages.length > page.length, activeCall: activeCall(room) };
    },
    leave_room({ roomId }) {
      const room = joined(roomId);
      if (!room) return { status: false };
      socket.leave('room:' + roomId);
      presence(room, 'citizen', offline());
      return { status: true };
    },
    get_messages({ roomId, before }) {
      const room = joined(roomId), t = typeof before === 'number' ? before : Date.parse(String(before).replace(/\u202f/g, ' '));
      if (!room || isNaN(t)) return { status: false, roomId };
      const older = room.messages.filter(m => Date.parse(m.createdAt) < t), page = older.slice(-MSG_PAGE);
      return { status: true, roomId, messages: page, hasMore: older.length > page.length };
    },
    send_message({ roomId, message = {} }) {
      const room = joined(roomId), report = S.reports.find(r => r._id === roomId);
      if (!room || report.status === 'closed') return { status: false, id: message.id ?? null };
      const type = ['text', 'location', 'none'].includes(message.type) ? message.type : 'text';
      const text = message.content ? message.content.text ?? null : null;
      return { status: true, message: addMessage(room, { id: message.id != null ? String(message.id) : newId(), user: uid, type, content: { text } }, socket) };
    },
    read_message({ roomId, messageId }) {
      const room = joined(roomId), m = room && room.messages.find(x => x.id === messageId);
      if (!m) return { status: false };
      if (markRead(m, uid)) toRoom(room, 'message_update', m);
      return { status: true };
    },
    typing({ roomId, typing }) {
      const room = joined(roomId);
      if (!room) return { status: false };
      presence(room, 'citizen', { typing: !!typing });
      return { status: true };
    },
    join_call: a => call(a, m => (m.content.callStartDate ? {} : { callStartDate: now() })),
    leave_call: a => call(a, () => ({ callEndDate: now(), active: false })),
    reject_call: ({ roomId, callId }) => rejectCall(joined(roomId), callId, uid, 'socket'),
  };
  for (const [ev, fn] of Object.entries(handlers)) socket.on(ev, (arg, ack) => {
    if (typeof arg === 'function') [arg, ack] = [{}, arg];
    let res;
    try { res = fn((typeof arg === 'string' ? JSON.parse(arg) : arg) || {}); } catch (e) { console.error(e); res = { status: false }; }
    if (typeof ack === 'function') ack(res);
  });
  socket.on('disconnecting', () => {
    for (const r of socket.rooms) if (r.startsWith('room:') && S.rooms.has(r.slice(5))) presence(S.rooms.get(r.slice(5)), 'citizen', offline());
  });
});
// The listening socket is a plain TCP server that hands its connections to the HTTP server, so that
// operator/down can close it (and every open connection) and listen again without closing Socket.IO.
const conns = new Set(), front = require('net').createServer(c => {
  conns.add(c.on('close', () => conns.delete(c)));
  server.emit('connection', c);
});
on('POST', 'operator/down', 'none', ({ body }) => {
  const port = front.address().port;
  setTimeout(() => {
    front.close();
    conns.forEach(c => c.destroy());
    setTimeout(() => front.listen(port, '127.0.0.1'), body.ms || 1000);
  }, 50);
  return { status: true };
});
front.listen(PORT, '127.0.0.1', () => console.log(`listening ${front.address().port}`));
