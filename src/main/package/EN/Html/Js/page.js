// Functions the app calls through javascript: URLs.
function loadCssFile(name) {
  var link = document.getElementById('fontsize');
  if (!link) {
    link = document.createElement('link');
    link.id = 'fontsize';
    link.rel = 'stylesheet';
    document.getElementsByTagName('head')[0].appendChild(link);
  }
  link.href = '../Css/' + name;
}
function clearSearch() {
  var hits = document.querySelectorAll('span.search-hit');
  for (var i = 0; i < hits.length; i++) {
    var t = document.createTextNode(hits[i].textContent);
    hits[i].parentNode.replaceChild(t, hits[i]);
  }
  document.body.normalize();
}
function letSearch(term) {
  clearSearch();
  if (!term) return;
  var needle = String(term).toLowerCase();
  var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
  var nodes = [];
  while (walker.nextNode()) nodes.push(walker.currentNode);
  var first = null;
  for (var i = 0; i < nodes.length; i++) {
    var node = nodes[i];
    if (node.parentNode.nodeName === 'SCRIPT' || node.parentNode.nodeName === 'STYLE') continue;
    var text = node.nodeValue, lower = text.toLowerCase(), pos = lower.indexOf(needle);
    if (pos < 0) continue;
    var frag = document.createDocumentFragment(), start = 0;
    while (pos >= 0) {
      frag.appendChild(document.createTextNode(text.substring(start, pos)));
      var span = document.createElement('span');
      span.className = 'search-hit';
      span.appendChild(document.createTextNode(text.substr(pos, needle.length)));
      frag.appendChild(span);
      if (!first) first = span;
      start = pos + needle.length;
      pos = lower.indexOf(needle, start);
    }
    frag.appendChild(document.createTextNode(text.substring(start)));
    node.parentNode.replaceChild(frag, node);
  }
  if (first) first.scrollIntoView();
}
function jump_literature_reference(id) {
  var el = document.getElementById('ref' + id);
  if (!el) return;
  var active = document.querySelectorAll('.ref-active');
  for (var i = 0; i < active.length; i++) active[i].className = active[i].className.replace(' ref-active', '');
  el.className += ' ref-active';
  el.scrollIntoView();
}
function scrollTop(letter) {
  var l = String(letter).toUpperCase();
  var el = document.getElementById('letter_' + l);
  if (!el) {
    var items = document.querySelectorAll('h1, h2, li, td');
    for (var i = 0; i < items.length && !el; i++) {
      if (items[i].textContent.replace(/^\s+/, '').charAt(0).toUpperCase() === l) el = items[i];
    }
  }
  if (el) el.scrollIntoView(); else window.scrollTo(0, 0);
}
