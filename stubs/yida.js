// Stand-in for the Yida (aliwork) open API of ../shared/yida-api.md, so query-all-details can be tried
// here; not the real server. Tokens stand in for DingTalk's sign-in. Form instances come from
// yida-data.json. Start: node stubs/yida.js [port] (default 9301, the default aliwork.url).
const http = require('http');
const crypto = require('crypto');
const instances = require('./yida-data.json');
const tokens = new Set();

// Every text in a value: a TableField is an array of rows, each an object of cells.
const texts = v => v === null || v === undefined ? [] : typeof v === 'object' ? Object.values(v).flatMap(texts) : [String(v)];

function answer(req, b) {
  if (req.url === '/v1.0/oauth2/accessToken') {
    if (!b.appKey || !b.appSecret) return [400, {code: 'MissingParameter', message: 'appKey and appSecret must not be empty'}];
    const token = crypto.randomUUID();
    tokens.add(token);
    return [200, {accessToken: token, expireIn: 7200}];
  }
  if (req.url !== '/v1.0/yida/forms/instances/advances/queryAll') return [404, {code: 'NotFound', message: 'no API at ' + req.url}];
  if (!tokens.has(req.headers['x-acs-dingtalk-access-token'])) return [401, {code: 'InvalidAuthentication', message: 'access token is not valid'}];
  for (const k of ['formUuid', 'appType', 'systemToken']) {
    if (!b[k]) return [400, {code: 'MissingParameter', message: k + ' is required'}];
  }
  const conditions = JSON.parse(b.searchCondition || '[]');
  const matches = instances.filter(i => i.formUuid === b.formUuid && conditions.every(c =>
    c.operator === 'contains' && texts(i.formData[c.key]).some(t => t.includes(c.value))));
  const page = b.currentPage || 1, size = b.pageSize || 10;
  return [200, {currentPage: page, totalCount: matches.length,
    data: matches.slice((page - 1) * size, page * size).map(i => ({formInstanceId: i.formInstanceId, formData: i.formData}))}];
}

http.createServer((req, res) => {
  let raw = '';
  req.setEncoding('utf8');
  req.on('data', c => raw += c);
  req.on('end', () => {
    let reply;
    try {
      reply = answer(req, JSON.parse(raw || '{}'));
    } catch (e) {
      reply = [400, {code: 'InvalidParameter', message: e.message}];
    }
    res.writeHead(reply[0], {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify(reply[1]));
  });
}).listen(Number(process.argv[2]) || 9301);
