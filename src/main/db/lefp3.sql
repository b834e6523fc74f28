-- The bundled database: the build turns this file into assets/lefp3.db, which MyDb copies on
-- first open. Columns are read by index, so their order matters.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE maincats (id INTEGER PRIMARY KEY, name TEXT, code TEXT, color TEXT);
INSERT INTO maincats (name, code, color) VALUES
 ('Vocabulary', 'vocabulary', '#0066ff'),
 ('Phrases', 'phrases', '#993399'),
 ('Conversations', 'conversations', '#ff6600'),
 ('Grammar', 'grammar', '#66cc00'),
 ('Phonetics', 'phonetics', '#0099ff'),
 ('Synonyms', 'synonyms', '#ff9900'),
 ('Opposites', 'opposites', '#ff3366'),
 ('Idioms', 'idioms', '#009999'),
 ('Short forms', 'shortcut', '#996633'),
 ('Irregular verbs', 'irr_verbs', '#663399'),
 ('Regular verbs', 're_verbs', '#336699'),
 ('Quizzes', 'quiz', '#cc3300'),
 ('Results', 'results', '#339933'),
 ('Favourites', 'playlists', '#cc0066'),
 ('Text to speech', 'texttospeech', '#006666'),
 ('Text to speech lists', 'texttospeech_playlists', '#666600'),
 ('Search', 'search', '#333399'),
 ('Videos', 'video', '#990000'),
 ('More lessons', 'site', '#006633'),
 ('Using the app', 'usingapp', '#555555'),
 ('Buy the full version', 'buy', '#cc6600'),
 ('Rate us', 'rate', '#996600'),
 ('Our apps', 'ourapps', '#0033cc'),
 ('Copyrights', 'copyright', '#444444');

CREATE TABLE subcats (id INTEGER PRIMARY KEY, name TEXT, code TEXT, cat TEXT);
INSERT INTO subcats (name, code, cat) VALUES
 ('Animals', 'animals', 'vocabulary'),
 ('Colours', 'colours', 'vocabulary'),
 ('Greetings', 'greetings', 'phrases'),
 ('At the airport', 'airport', 'phrases'),
 ('Meeting a friend', 'meeting', 'conversations'),
 ('At the shop', 'shop', 'conversations'),
 ('Present simple', 'present_simple', 'grammar'),
 ('Articles', 'articles', 'grammar'),
 ('More lessons', 'morelessons', 'grammar'),
 ('Vowel sounds', 'vowels', 'phonetics'),
 ('Everyday idioms', 'everyday', 'idioms'),
 ('Adjectives', 'adjectives', 'synonyms'),
 ('Verbs', 'verbs', 'synonyms'),
 ('Adjectives', 'adjectives', 'opposites'),
 ('Verbs', 'verbs', 'opposites'),
 ('to', 'go', 'irr_verbs'),
 ('to', 'eat', 'irr_verbs'),
 ('to', 'play', 're_verbs'),
 ('to', 'walk', 're_verbs'),
 ('Multiple choice', 'choose', 'quiz'),
 ('Spelling', 'spelling', 'quiz'),
 ('Text to speech spelling', 'tts_spelling', 'quiz'),
 ('Synonyms', 'synonymes', 'quiz'),
 ('Opposites', 'opposites', 'quiz'),
 ('Multiple choice', 'multiple', 'results'),
 ('Spelling', 'spelling', 'results'),
 ('Text to speech spelling', 'tts_spelling', 'results'),
 ('Synonyms', 'synonyms', 'results'),
 ('Opposites', 'opposites', 'results'),
 ('Lesson one', 'video1', 'video');

CREATE TABLE vocabulary (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO vocabulary (sound, language, translation, cat, flag) VALUES
 ('cat', 'cat', 'le chat', 'animals', 0),
 ('dog', 'dog', 'le chien', 'animals', 0),
 ('horse', 'horse', 'le cheval', 'animals', 0),
 ('red', 'red', 'rouge', 'colours', 0),
 ('blue', 'blue', 'bleu', 'colours', 0);

CREATE TABLE words (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO words (sound, language, translation, cat, flag) VALUES
 ('cat', 'cat', 'le chat', 'animals', 0),
 ('red', 'red', 'rouge', 'colours', 0);

CREATE TABLE phrases (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO phrases (sound, language, translation, cat, flag) VALUES
 ('good_morning', 'Good morning', 'Bonjour', 'greetings', 0),
 ('see_you', 'See you later', 'A plus tard', 'greetings', 0),
 ('passport', 'Here is my passport', 'Voici mon passeport', 'airport', 0),
 ('gate', 'Where is the gate?', 'Ou est la porte ?', 'airport', 0);

CREATE TABLE grammar (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO grammar (sound, language, translation, cat, flag) VALUES
 ('i_play', 'I play', 'Je joue', 'present_simple', 0),
 ('she_plays', 'She plays', 'Elle joue', 'present_simple', 0);

CREATE TABLE phonotics (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO phonotics (sound, language, translation, cat, flag) VALUES
 ('ship', 'ship', 'le navire', 'vowels', 0),
 ('sheep', 'sheep', 'le mouton', 'vowels', 0);

CREATE TABLE short_forms (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO short_forms (sound, language, translation, cat, flag) VALUES
 ('im', 'I''m = I am', 'Je suis', 'all', 0),
 ('dont', 'don''t = do not', 'ne ... pas', 'all', 0);

CREATE TABLE conversations_keywords (id INTEGER PRIMARY KEY, sound TEXT, langauge TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO conversations_keywords (sound, langauge, translation, cat, flag) VALUES
 ('hello', 'hello', 'bonjour', 'meeting', 0),
 ('friend', 'friend', 'l''ami', 'meeting', 0);

CREATE TABLE conversations (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO conversations (sound, language, translation, cat, flag) VALUES
 ('hello_tom', 'Hello Tom, how are you?', 'Bonjour Tom, comment vas-tu ?', 'meeting', 0),
 ('fine_thanks', 'I am fine, thanks.', 'Je vais bien, merci.', 'meeting', 0),
 ('how_much', 'How much is this?', 'Combien ca coute ?', 'shop', 0),
 ('five_pounds', 'It is five pounds.', 'Cinq livres.', 'shop', 0);

CREATE TABLE conversations_quiz (id INTEGER PRIMARY KEY, qsound TEXT, asound TEXT, bsound TEXT, csound TEXT, dsound TEXT, question TEXT, a TEXT, b TEXT, c TEXT, d TEXT, answer TEXT, cat TEXT);
INSERT INTO conversations_quiz (qsound, asound, bsound, csound, dsound, question, a, b, c, d, answer, cat) VALUES
 ('q_who', 'a_tom', 'a_anna', 'a_sam', 'a_lily', 'Who does she meet?', 'Tom', 'Anna', 'Sam', 'Lily', 'Tom', 'meeting'),
 ('q_how', 'a_fine', 'a_sad', 'a_tired', 'a_ill', 'How is Tom?', 'Fine', 'Sad', 'Tired', 'Ill', 'Fine', 'meeting');

CREATE TABLE synonyms (id INTEGER PRIMARY KEY, sound TEXT, language1 TEXT, language2 TEXT, translation TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO synonyms (sound, language1, language2, translation, cat, flag) VALUES
 ('big_large', 'big', 'large', 'grand', 'adjectives', 0),
 ('happy_glad', 'happy', 'glad', 'heureux', 'adjectives', 0),
 ('begin_start', 'begin', 'start', 'commencer', 'verbs', 0),
 ('shut_close', 'shut', 'close', 'fermer', 'verbs', 0);

CREATE TABLE opposites (id INTEGER PRIMARY KEY, sound TEXT, language1 TEXT, language2 TEXT, translation1 TEXT, translation2 TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO opposites (sound, language1, language2, translation1, translation2, cat, flag) VALUES
 ('hot_cold', 'hot', 'cold', 'chaud', 'froid', 'adjectives', 0),
 ('big_small', 'big', 'small', 'grand', 'petit', 'adjectives', 0),
 ('open_close', 'open', 'close', 'ouvrir', 'fermer', 'verbs', 0),
 ('come_go', 'come', 'go', 'venir', 'aller', 'verbs', 0);

CREATE TABLE idioms (id INTEGER PRIMARY KEY, sound TEXT, language1 TEXT, language2 TEXT, translation1 TEXT, translation2 TEXT, cat TEXT, flag INTEGER DEFAULT 0);
INSERT INTO idioms (sound, language1, language2, translation1, translation2, cat, flag) VALUES
 ('piece_of_cake', 'a piece of cake', 'very easy', 'un jeu d''enfant', 'tres facile', 'everyday', 0),
 ('under_the_weather', 'under the weather', 'a little ill', 'patraque', 'un peu malade', 'everyday', 0);

CREATE TABLE test (id INTEGER PRIMARY KEY, question TEXT, a TEXT, b TEXT, c TEXT, d TEXT, answer TEXT);
INSERT INTO test (question, a, b, c, d, answer) VALUES
 ('She ___ to school every day.', 'go', 'goes', 'going', 'gone', 'goes'),
 ('I have ___ apple.', 'a', 'an', 'the', 'some', 'an'),
 ('They ___ football yesterday.', 'play', 'plays', 'played', 'playing', 'played');

CREATE TABLE irr_verbs (id INTEGER PRIMARY KEY, prisent TEXT, past TEXT, participle TEXT, ing TEXT, translation TEXT);
INSERT INTO irr_verbs (prisent, past, participle, ing, translation) VALUES
 ('go', 'went', 'gone', 'going', 'aller'),
 ('eat', 'ate', 'eaten', 'eating', 'manger');

CREATE TABLE re_verbs (id INTEGER PRIMARY KEY, prisent TEXT, past TEXT, participle TEXT, ing TEXT, translation TEXT);
INSERT INTO re_verbs (prisent, past, participle, ing, translation) VALUES
 ('play', 'played', 'played', 'playing', 'jouer'),
 ('walk', 'walked', 'walked', 'walking', 'marcher');

CREATE TABLE results (id INTEGER PRIMARY KEY, correct TEXT, wrong TEXT, score TEXT, examName TEXT, examDate TEXT, examHoure TEXT, cat TEXT);
CREATE TABLE questionreview (id INTEGER PRIMARY KEY, examcode TEXT, q TEXT, a TEXT, b TEXT, c TEXT, d TEXT, coor TEXT, useranswer TEXT);
CREATE TABLE spelling (id INTEGER PRIMARY KEY, examcode TEXT, theQuestion TEXT, useranser TEXT, answerForSynonyms TEXT, cat TEXT);

CREATE TABLE favmenu (id INTEGER PRIMARY KEY, favName TEXT, favCode TEXT, favCount TEXT);
INSERT INTO favmenu (favName, favCode, favCount) VALUES ('My words', 'My words', '2');
CREATE TABLE favwords (id INTEGER PRIMARY KEY, sound TEXT, language TEXT, translation TEXT, cat TEXT, tablename TEXT, pid INTEGER);
INSERT INTO favwords (sound, language, translation, cat, tablename, pid) VALUES
 ('cat', 'cat', 'le chat', 'My words', 'vocabulary', 1),
 ('hello_tom,fine_thanks', 'Hello Tom, how are you?', 'Bonjour Tom, comment vas-tu ?', 'My words', 'conversations', 1);

CREATE TABLE tmenu (id INTEGER PRIMARY KEY, name TEXT, code TEXT, tcount TEXT);
INSERT INTO tmenu (name, code, tcount) VALUES ('Travel', 'travel', '2');
CREATE TABLE twords (id INTEGER PRIMARY KEY, language TEXT, translation TEXT, code TEXT, cl TEXT);
INSERT INTO twords (language, translation, code, cl) VALUES
 ('ticket', 'le billet', 'travel', 'en_US'),
 ('train', 'le train', 'travel', 'en_GB');

CREATE TABLE quizz (id INTEGER PRIMARY KEY, cat TEXT);
CREATE TABLE todos (id INTEGER PRIMARY KEY, language TEXT, flag INTEGER DEFAULT 0);
